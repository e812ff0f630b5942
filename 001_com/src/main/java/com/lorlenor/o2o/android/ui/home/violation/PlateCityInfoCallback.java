/*
 * Fallback city lookup by plate number: on success it stores the city and its query rules, fills
 * the engine and frame numbers only where they are empty, and ends the load.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.text.TextUtils;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.UserCityInfoGetByLicenseNumberRsp;

/**
 * 按车牌得到的城市及其查询要求；车辆已存的发动机号、车架号填入空着的输入框
 */
class PlateCityInfoCallback extends ApiCallback<UserCityInfoGetByLicenseNumberRsp> {

    private final ViolationCarFragment fragment;

    PlateCityInfoCallback(ViolationCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, UserCityInfoGetByLicenseNumberRsp data) {
        // A fragment that is no longer attached gets no updates, and the loading state is left
        // untouched.
        if (!fragment.isAdded()) {
            return;
        }
        // A failed request or a response without city info both end in the shared failure path
        // with a retry.
        if (result.status != ApiResult.STATUS_SUCCESS || data.getCityinfo() == null) {
            ViolationCityInfoCallback.failed(fragment);
            return;
        }
        fragment.cityInfo = data.getCityinfo();
        fragment.city = data.getCityinfo().getCityname();
        // Values the car already has or the user typed are kept; stored numbers fill only empty
        // fields and a null from the server is ignored.
        if (TextUtils.isEmpty(fragment.engineNumber) && data.getEnginenumber() != null) {
            fragment.engineNumber = data.getEnginenumber();
        }
        if (TextUtils.isEmpty(fragment.chassisNumber) && data.getCarframenumber() != null) {
            fragment.chassisNumber = data.getCarframenumber();
        }
        // Ends through the same loaded path as a direct city lookup, which clears the flags and
        // hides the loading layout.
        ViolationCityInfoCallback.loaded(fragment);
    }
}
