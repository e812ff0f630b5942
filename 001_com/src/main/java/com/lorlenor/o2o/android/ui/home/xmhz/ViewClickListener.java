/*
 * Forwards clicks to the invite activity's own onClick, so the clicked view is handled there in
 * the same way as the activity's other buttons.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Same as the invite screen's own buttons.
 */
class ViewClickListener implements View.OnClickListener {
    private final XmhzInviteActivity activity;

    ViewClickListener(XmhzInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
