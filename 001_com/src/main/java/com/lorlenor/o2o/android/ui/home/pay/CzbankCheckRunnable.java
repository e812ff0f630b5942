/*
 * Runnable that sets the pay confirm page's channel to 7 and refreshes the channel check marks to
 * match.
 */
package com.lorlenor.o2o.android.ui.home.pay;

/**
 * 选中浙商银行卡（渠道 7）
 */
class CzbankCheckRunnable implements Runnable {

    private final PayConfirmActivity activity;

    CzbankCheckRunnable(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payChannel = 7;
        activity.updateChannelChecks();
    }
}
