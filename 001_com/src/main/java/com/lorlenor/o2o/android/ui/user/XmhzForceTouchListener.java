package com.lorlenor.o2o.android.ui.user;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on this part of the row go on to the row's own click.
 */
class XmhzForceTouchListener implements View.OnTouchListener {

    XmhzForceTouchListener(UserTabXmhzOrRefuelFragment.XmhzOrRefuelViewHolder holder) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
