/*
 * Handles the payment info reply: it closes the loading dialog, then toasts the message when the
 * status is not success, and otherwise pays with the channel currently selected on the page.
 */
package com.lorlenor.o2o.android.ui.home.pay;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.PayInfoEntity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 支付信息的应答：以所选渠道支付
 */
class PaymentCallback extends ApiCallback<PayInfoEntity> {

    private final PayConfirmActivity activity;

    PaymentCallback(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, PayInfoEntity payInfo) {
        // The dialog is closed first, so it never stays up on either path.
        activity.hideLoadingDialog();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.payWithSelected(payInfo);
    }
}
