/*
 * Handles the reply to adding a fuel card: success returns the new card and its monthly charge
 * info to the calling screen as an OK result and closes, while failure shows the server's message
 * and stays open.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.app.Activity;
import android.content.Intent;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.entity.GasCardListEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 添加油卡的应答：新卡与其本月额度作为结果返回
 */
class CardSubmitCallback implements ResponseCallback<UserGasCardChargedInfoGetRsp> {

    private final RefuelAddCardActivity activity;
    private final String cardNo;

    CardSubmitCallback(RefuelAddCardActivity activity, String cardNo) {
        this.activity = activity;
        this.cardNo = cardNo;
    }

    @Override
    public void onRequestSuccess(UserGasCardChargedInfoGetRsp response) {
        // The progress HUD is dismissed on both paths, so it never stays up after the request
        // ends.
        activity.dismissHUD();
        Intent data = new Intent();
        // The card entity combines the activity's refuel type, the id the server assigned and the
        // number the user typed.
        data.putExtra(GasCardListEntity.TAG, new GasCardListEntity(activity.refuelType, response.getGid(), cardNo));
        data.putExtra(UserGasCardChargedInfoGetRsp.TAG, response);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onRequestError(BaseRsp error) {
        activity.dismissHUD();
        ToastUtils.show(error.getMsg());
    }
}
