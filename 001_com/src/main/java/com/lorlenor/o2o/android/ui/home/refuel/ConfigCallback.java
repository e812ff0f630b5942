/*
 * Stores the refuel configuration reply on the tab fragment and redraws it with showContent; on
 * error clearData runs, the same failure path as CardInfoCallback for this tab.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UserGasChargeConfigGetRsp;

/**
 * 加油配置：到达后显示内容，失败显示重新加载
 */
class ConfigCallback implements ResponseCallback<UserGasChargeConfigGetRsp> {

    private final RefuelTabFragment fragment;

    ConfigCallback(RefuelTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(UserGasChargeConfigGetRsp response) {
        fragment.configRsp = response;
        fragment.showContent();
    }

    @Override
    public void onRequestError(BaseRsp error) {
        fragment.clearData();
    }
}
