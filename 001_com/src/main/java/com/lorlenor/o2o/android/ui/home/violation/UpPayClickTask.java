/*
 * Picks payment type 82 and refreshes the pay method marks on the pay screen.
 */
package com.lorlenor.o2o.android.ui.home.violation;

/**
 * 选择银联支付
 */
class UpPayClickTask implements Runnable {

    private final ViolationPayActivity activity;

    UpPayClickTask(ViolationPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set before selectPayType, which draws the choice from this field.
        activity.payType = 82;
        activity.selectPayType();
    }
}
