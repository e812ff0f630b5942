/*
 * Closes the beauty screen when the back view is tapped.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

/**
 * 美容页的返回键
 */
class BeautyBackClickListener implements View.OnClickListener {

    /**
     * Screen to finish; it is passed in so one listener serves the screen that made it.
     */
    private final BeautyActivity activity;

    BeautyBackClickListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
