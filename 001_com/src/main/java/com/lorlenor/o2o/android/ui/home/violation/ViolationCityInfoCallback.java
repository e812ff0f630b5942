/*
 * Handles the lookup of the chosen city's query rules: success stores them and ends the load, and
 * a reply without city info falls back to a lookup by plate; the loaded and failed helpers are
 * shared with the plate lookup.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.httprsp.CityInfoGetRsp;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * 所选城市的查询要求；没有城市（或不认识）时按车牌取车辆所在城市
 */
class ViolationCityInfoCallback extends ApiCallback<CityInfoGetRsp> {

    private final ViolationCarFragment fragment;

    ViolationCityInfoCallback(ViolationCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, CityInfoGetRsp data) {
        // A detached fragment is left alone, including its loading flags.
        if (!fragment.isAdded()) {
            return;
        }
        if (result.status != ApiResult.STATUS_SUCCESS) {
            failed(fragment);
        } else if (data.getCityinfo() == null) {
            ShopApi.getViolationCityInfoByLicenseNumber(fragment.getActivity(), fragment.car.getLicencenumber(),
                    new PlateCityInfoCallback(fragment));
        } else {
            fragment.cityInfo = data.getCityinfo();
            loaded(fragment);
        }
    }

    /**
     * Ends a load successfully: flags are cleared even when the layout is not there yet, so state
     * is right once the view is built.
     */
    static void loaded(ViolationCarFragment fragment) {
        fragment.dismissHUD();
        fragment.loading = false;
        fragment.loadFailed = false;
        // The layout can be null when the view does not exist; only then are the hide and the list
        // refresh skipped.
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.hide();
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends a load with failure; loadFailed stays true until a retry resets it.
     */
    static void failed(ViolationCarFragment fragment) {
        fragment.dismissHUD();
        fragment.loading = false;
        fragment.loadFailed = true;
        if (fragment.loadingLayout != null) {
            // The error page's retry button is the fragment's retryListener, which starts the
            // lookup again.
            fragment.loadingLayout.showError(fragment.getString(R.string.network_server_failed_unavailable, "信息"),
                    fragment.retryListener);
        }
    }
}
