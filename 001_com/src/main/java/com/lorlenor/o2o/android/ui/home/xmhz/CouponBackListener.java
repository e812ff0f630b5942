package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.view.View;

/**
 * Back on the order's offers: closes the screen.
 */
class CouponBackListener implements View.OnClickListener {
    private final Activity activity;

    CouponBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
