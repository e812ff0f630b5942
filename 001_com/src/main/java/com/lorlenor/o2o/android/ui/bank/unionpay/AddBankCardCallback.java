package com.lorlenor.o2o.android.ui.bank.unionpay;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * The bank's page to bind the card opens (its result comes back to request 1017); a refused
 * card is told in a dialog.
 */
class AddBankCardCallback extends ApiCallback<String> {

    private final UnPayAddBankCardActivity activity;

    AddBankCardCallback(UnPayAddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, String url) {
        activity.dismissHUD();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            activity.showAlertDialog("提示", result.msg);
            return;
        }
        Navigator.startUnionPayWeb(activity, url, activity.tradeNo, 1017);
    }
}
