/*
 * Runnable that sets the insurance pay page's payType to 3 and refreshes the pay method selection
 * to match.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

/**
 * 选择微信支付
 */
class WechatClickTask implements Runnable {

    private final InsuranceOrderPayActivity activity;

    WechatClickTask(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payType = 3;
        activity.selectDefaultPayMethod();
    }
}
