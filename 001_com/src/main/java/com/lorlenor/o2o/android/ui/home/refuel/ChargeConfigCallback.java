/*
 * Stores the loaded refuel package configuration on the home screen and reports it through
 * onDataLoaded; an error shows the load-error state instead.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UserGasChargeConfigGetRsp;

/**
 * 加油配置：到达后显示内容
 */
class ChargeConfigCallback implements ResponseCallback<UserGasChargeConfigGetRsp> {

    private final RefuelHomeV2Activity activity;

    ChargeConfigCallback(RefuelHomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(UserGasChargeConfigGetRsp response) {
        // onDataLoaded is also called by ChargedInfoCallback, so both replies arrive at the same
        // hook.
        activity.packageConfig = response;
        activity.onDataLoaded();
    }

    @Override
    public void onRequestError(BaseRsp error) {
        activity.showLoadError();
    }
}
