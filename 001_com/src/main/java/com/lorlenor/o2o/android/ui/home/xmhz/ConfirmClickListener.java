/*
 * Dialog button handler on the claims bank card screen: pressing it calls submitCardNumber, and it
 * does not dismiss the dialog itself.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * "确认无误": the card number is submitted.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final XmhzClaimsBankActivity activity;

    ConfirmClickListener(XmhzClaimsBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitCardNumber();
    }
}
