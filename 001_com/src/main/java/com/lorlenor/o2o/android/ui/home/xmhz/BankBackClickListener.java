package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.view.View;

/**
 * Back on the payout card screen: closes it.
 */
class BankBackClickListener implements View.OnClickListener {
    private final Activity activity;

    BankBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
