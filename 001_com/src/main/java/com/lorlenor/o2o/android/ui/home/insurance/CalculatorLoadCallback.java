/*
 * Stores uploaded license photo URLs on InsuranceXmddHelpActivity and shows the panel when there
 * are any; success is judged from the body alone.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.UserPichisGetRsp;

/**
 * 上传过的行驶证照片到达：有照片时列出供选择
 */
class CalculatorLoadCallback extends ApiCallback<UserPichisGetRsp> {

    private final InsuranceXmddHelpActivity activity;

    CalculatorLoadCallback(InsuranceXmddHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, UserPichisGetRsp data) {
        // Returns if the page is closing or nothing came back. An empty list still replaces
        // licenses, but no panel opens.
        if (activity.isFinishing() || data == null || data.getUrls() == null) {
            return;
        }
        activity.licenses = data.getUrls();
        if (!activity.licenses.isEmpty()) {
            activity.showLicensePanel();
        }
    }
}
