/*
 * Runnable that sets the pay confirm page's channel to 2 and refreshes the channel check marks to
 * match.
 */
package com.lorlenor.o2o.android.ui.home.pay;

/**
 * 选中支付宝（渠道 2）
 */
class AlipayCheckRunnable implements Runnable {

    private final PayConfirmActivity activity;

    AlipayCheckRunnable(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payChannel = 2;
        activity.updateChannelChecks();
    }
}
