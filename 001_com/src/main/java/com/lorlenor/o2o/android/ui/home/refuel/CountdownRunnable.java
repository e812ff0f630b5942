/*
 * Each run refreshes the activity's countdown display, then reposts itself on the activity handler
 * one second later for as long as the application-wide countdown flag stays set.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

/**
 * 验证码倒计时：每秒刷新按钮，倒计时结束后停止
 */
class CountdownRunnable implements Runnable {

    private final RefuelCzbVerifyCodeActivity activity;

    CountdownRunnable(RefuelCzbVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCountdown();
        if (com.lorlenor.o2o.android.XMDDApplication.getInstance().isCountdownRunning()) {
            activity.handler.postDelayed(this, 1000);
        }
    }
}
