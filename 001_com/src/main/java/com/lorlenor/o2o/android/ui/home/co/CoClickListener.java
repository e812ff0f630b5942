/*
 * Forwards each click, with the clicked view, to CoHomeActivity.onClick; the listener keeps only
 * the activity reference.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.view.View;

/**
 * 交给页面自己的点击处理
 */
class CoClickListener implements View.OnClickListener {

    private final CoHomeActivity activity;

    CoClickListener(CoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
