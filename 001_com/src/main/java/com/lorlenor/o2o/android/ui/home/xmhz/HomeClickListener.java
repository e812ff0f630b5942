/*
 * Click listener that dismisses XmhzHomeActivity's popup window when it exists and is showing;
 * otherwise the tap does nothing.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Closes the home screen's popup menu.
 */
class HomeClickListener implements View.OnClickListener {
    private final XmhzHomeActivity activity;

    HomeClickListener(XmhzHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
