/*
 * Stores payType 2 on the pay page before calling selectDefaultPayMethod, so that call sees the
 * new choice.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

/**
 * 选择支付宝支付
 */
class AlipayClickTask implements Runnable {

    private final InsuranceOrderPayActivity activity;

    AlipayClickTask(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payType = 2;
        activity.selectDefaultPayMethod();
    }
}
