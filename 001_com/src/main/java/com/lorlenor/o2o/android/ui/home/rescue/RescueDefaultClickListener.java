/*
 * Sends every click to the rescue home activity's onClick, which receives the clicked view and
 * decides what to do with it.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

/**
 * 交给页面自己的点击处理
 */
class RescueDefaultClickListener implements View.OnClickListener {

    private final RescueHomeActivity activity;

    RescueDefaultClickListener(RescueHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
