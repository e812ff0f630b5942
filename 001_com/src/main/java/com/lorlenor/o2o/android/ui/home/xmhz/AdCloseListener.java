/*
 * Dismisses the home screen's ad dialog when tapped; activity.adDialog must already be set when
 * the click arrives.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Closes the ad dialog.
 */
class AdCloseListener implements View.OnClickListener {
    private final XmhzHomeActivity activity;

    AdCloseListener(XmhzHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adDialog.dismiss();
    }
}
