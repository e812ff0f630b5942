/*
 * Handles the server's confirmation of a payment result. Success calls exitPayment to leave the
 * pay page, and a failure toasts the message while the user stays on the page.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 支付结果确认后离开支付页
 */
class ConfirmPayCallback extends ApiCallback<BaseSignRsp> {

    private final InsuranceOrderPayActivity activity;

    ConfirmPayCallback(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp rsp) {
        if (result.status == ApiResult.STATUS_SUCCESS) {
            activity.exitPayment();
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
