/*
 * Passes each click, with its view, straight to CoConfirmActivity.onClick; the listener keeps no
 * state beyond the activity reference.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.view.View;

/**
 * 交给信息确认页的 onClick
 */
class CoConfirmClickListener implements View.OnClickListener {

    private final CoConfirmActivity activity;

    CoConfirmClickListener(CoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
