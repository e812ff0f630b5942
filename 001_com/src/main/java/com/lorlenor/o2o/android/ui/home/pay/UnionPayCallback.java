/*
 * Handles the reply to the UnionPay transaction number request: it toasts the message when the
 * status is not success, and otherwise passes the returned number to payWithUnionPay.
 */
package com.lorlenor.o2o.android.ui.home.pay;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 银联交易流水号的应答：以银联支付
 */
class UnionPayCallback extends ApiCallback<String> {

    private final PayConfirmActivity activity;

    UnionPayCallback(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, String tn) {
        // Unlike PaymentCallback, this handler hides no loading dialog.
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.payWithUnionPay(tn);
    }
}
