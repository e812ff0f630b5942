/*
 * Runnable that marks Alipay as the payment method by setting the payment page's payType to 2,
 * then calls selectPayType.
 */
package com.lorlenor.o2o.android.ui.home.violation;

/**
 * 选择支付宝支付
 */
class AlipayClickTask implements Runnable {

    private final ViolationPayActivity activity;

    AlipayClickTask(ViolationPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payType = 2;
        activity.selectPayType();
    }
}
