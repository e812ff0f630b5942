/*
 * Runnable that sets the insurance pay page's payType to 82 and refreshes the pay method selection
 * to match.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

/**
 * 选择银联支付
 */
class UpPayClickTask implements Runnable {

    private final InsuranceOrderPayActivity activity;

    UpPayClickTask(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payType = 82;
        activity.selectDefaultPayMethod();
    }
}
