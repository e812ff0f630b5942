/*
 * Runnable that sets the pay confirm page's channel to 8 and refreshes the channel check marks to
 * match.
 */
package com.lorlenor.o2o.android.ui.home.pay;

/**
 * 选中银联（渠道 8）
 */
class UnionPayCheckRunnable implements Runnable {

    private final PayConfirmActivity activity;

    UnionPayCheckRunnable(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payChannel = 8;
        activity.updateChannelChecks();
    }
}
