package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Clears the card number: the preset one gives way to the field, which takes a new number.
 */
class ClearTextClickListener implements View.OnClickListener {
    private final XmhzClaimsBankActivity activity;

    ClearTextClickListener(XmhzClaimsBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cardNumber = null;
        activity.cardNumberET.setText("");
        activity.cardNumberET.setEnabled(true);
        activity.bankCardTextLayout.setVisibility(View.GONE);
    }
}
