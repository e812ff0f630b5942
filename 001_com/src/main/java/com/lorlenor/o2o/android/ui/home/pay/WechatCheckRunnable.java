/*
 * Runnable that sets the pay confirm page's channel to 3 and refreshes the channel check marks to
 * match.
 */
package com.lorlenor.o2o.android.ui.home.pay;

/**
 * 选中微信支付（渠道 3）
 */
class WechatCheckRunnable implements Runnable {

    private final PayConfirmActivity activity;

    WechatCheckRunnable(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payChannel = 3;
        activity.updateChannelChecks();
    }
}
