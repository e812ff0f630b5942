/*
 * Closes the order detail screen when its back view is tapped, by finishing the activity given at
 * construction.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

/**
 * 订单详情的返回键
 */
class WashBackListener implements View.OnClickListener {

    private final WashOrderDetailActivity activity;

    WashBackListener(WashOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
