/*
 * Shows the activity's share popup when tapped; the listener holds no state of its own beyond the
 * activity.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

/**
 * “晒单”：分享弹窗
 */
class WashShareListener implements View.OnClickListener {

    private final WashOrderDetailActivity activity;

    WashShareListener(WashOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSharePopupWidow();
    }
}
