/*
 * Click listener that finishes the activity it holds, closing that screen on each tap.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.view.View;

/**
 * Back on the claims screen: closes it.
 */
class HomeBackClickListener implements View.OnClickListener {
    private final Activity activity;

    HomeBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
