/*
 * Retry button for the pay screen's error page: shows the spinner again and reloads the fee
 * detail.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

/**
 * 费用载入失败后重试
 */
class DefaultClickListener implements View.OnClickListener {

    private final ViolationPayActivity activity;

    DefaultClickListener(ViolationPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The spinner is shown before the request so the error page does not stay visible while
        // the reload runs.
        activity.loadingLayout.showLoading();
        activity.loadDetail();
    }
}
