package com.lorlenor.o2o.android.ui.bank.unionpay;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;

/**
 * The platform's answer on the trade: paid closes with status 1, anything else with 2.
 */
class PayResultCallback extends ApiCallback<BaseSignRsp> {

    private final UnPayWebViewActivity activity;

    PayResultCallback(UnPayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.finishWithResult(result.status == ApiResult.STATUS_SUCCESS ? 1 : 2);
    }
}
