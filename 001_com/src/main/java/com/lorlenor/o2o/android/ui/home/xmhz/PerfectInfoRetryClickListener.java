/*
 * Retries the member info request from the error view.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Loads the member info again after a failure.
 */
class PerfectInfoRetryClickListener implements View.OnClickListener {
    private final XmhzPerfectInfoActivity activity;

    PerfectInfoRetryClickListener(XmhzPerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading view comes first, so the error disappears while the request runs.
        activity.loadingLayout.showLoading();
        activity.loadPerfectInfo();
    }
}
