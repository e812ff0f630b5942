/*
 * Sends every click it receives to the detail activity's onClick, which decides what to do from
 * the view passed in.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

/**
 * 救援详情页的点击，交给页面处理
 */
class RescueClickListener implements View.OnClickListener {

    private final RescueDetailActivity activity;

    RescueClickListener(RescueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
