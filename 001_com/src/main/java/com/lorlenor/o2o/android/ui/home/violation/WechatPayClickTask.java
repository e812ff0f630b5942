/*
 * Sets the host activity's payType field to 3 and asks it to redraw the pay-type selection; it
 * reads and writes that activity's fields directly when it runs.
 */
package com.lorlenor.o2o.android.ui.home.violation;

/**
 * 选择微信支付
 */
class WechatPayClickTask implements Runnable {

    /**
     * Host screen whose payType field this task overwrites.
     */
    private final ViolationPayActivity activity;

    WechatPayClickTask(ViolationPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set before selectPayType so the redraw already sees the new value.
        activity.payType = 3;
        activity.selectPayType();
    }
}
