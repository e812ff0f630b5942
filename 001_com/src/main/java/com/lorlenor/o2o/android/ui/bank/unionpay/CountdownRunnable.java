package com.lorlenor.o2o.android.ui.bank.unionpay;

/**
 * Shows the seconds left twice a second until the countdown ends.
 */
class CountdownRunnable implements Runnable {

    private final UnPayVerificationActivity activity;

    CountdownRunnable(UnPayVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateCountdownText();
        if (SmsCountdownManager.getInstance().isCounting() && !activity.isFinishing()) {
            activity.handler.postDelayed(this, 500);
        }
    }
}
