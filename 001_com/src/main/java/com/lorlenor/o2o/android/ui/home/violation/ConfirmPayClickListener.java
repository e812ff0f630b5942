/*
 * Dialog button handler that goes ahead with the order even though the chosen coupon is worth more
 * than the amount due, by asking the pay screen to submit it.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.DialogInterface;

/**
 * 代金券超过应付仍确认支付
 */
class ConfirmPayClickListener implements DialogInterface.OnClickListener {

    private final ViolationPayActivity activity;

    ConfirmPayClickListener(ViolationPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is left to the dialog; this only starts the order submission on the pay
        // screen.
        activity.submitOrder();
    }
}
