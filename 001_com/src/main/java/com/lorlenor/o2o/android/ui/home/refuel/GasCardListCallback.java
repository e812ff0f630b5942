/*
 * Stores the user's fuel card list on the home screen, then calls restoreSavedCard to choose a
 * card and continue loading; an error shows the load-error state.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UGasCardListRsp;

/**
 * 我的油卡：到达后选定油卡并继续加载
 */
class GasCardListCallback implements ResponseCallback<UGasCardListRsp> {

    private final RefuelHomeV2Activity activity;

    GasCardListCallback(RefuelHomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(UGasCardListRsp response) {
        activity.gaschargecardinfoArray = response.plist;
        activity.restoreSavedCard();
    }

    @Override
    public void onRequestError(BaseRsp error) {
        activity.showLoadError();
    }
}
