/*
 * Stores the selected card's monthly charge info on the home screen and calls onDataLoaded, the
 * same hook the configuration callback uses; an error shows the load-error state.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;

/**
 * 选中油卡本月的额度：到达后显示内容
 */
class ChargedInfoCallback implements ResponseCallback<UserGasCardChargedInfoGetRsp> {

    private final RefuelHomeV2Activity activity;

    ChargedInfoCallback(RefuelHomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(UserGasCardChargedInfoGetRsp response) {
        activity.chargedInfo = response;
        activity.onDataLoaded();
    }

    @Override
    public void onRequestError(BaseRsp error) {
        activity.showLoadError();
    }
}
