/*
 * Retry button for the progress screen: shows loading and reloads the detail.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

/**
 * 载入失败后重试
 */
class StateClickListener implements View.OnClickListener {

    private final ViolationStateActivity activity;

    StateClickListener(ViolationStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Loading is shown before the request so the error view is replaced during the reload.
        activity.loadingLayout.showLoading();
        activity.loadDetail();
    }
}
