/*
 * Handles the request for a payment verification code. Success stores the new order's id and trade
 * number, marks the form valid, refreshes the pay button and starts the countdown; failure
 * re-enables the get-code button with its original text so the user can ask again.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.OperCallBack;
import com.lorlenor.o2o.android.api.TMojoStruct;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 获取验证码：订单已生成、验证码已发出，开始倒计时；失败时可重新获取
 */
class VerifyCodeCallback implements OperCallBack {

    private final RefuelCzbVerifyCodeActivity activity;

    VerifyCodeCallback(RefuelCzbVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int operType, TMojoStruct env) {
        // The casts require env to carry orderid as a Long and tradeno as a String.
        activity.orderId = (Long) env.getField("orderid");
        activity.orderNo = (String) env.getField("tradeno");
        activity.formValid = true;
        activity.updatePayButton();
        activity.startCountdown();
        ToastUtils.show("验证码已发送");
    }

    @Override
    public void onFailed(boolean timeOut, String errorMsg) {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText("获取验证码");
        ToastUtils.show(errorMsg);
    }

    @Override
    public boolean isAttachedActivity() {
        return !activity.isFinishing();
    }
}
