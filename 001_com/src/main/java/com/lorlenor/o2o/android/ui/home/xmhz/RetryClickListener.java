package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * A tap on the failed claim records loads them again.
 */
class RetryClickListener implements View.OnClickListener {
    private final XmhzClaimsRecordActivity activity;

    RetryClickListener(XmhzClaimsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingEmptyLayout.showLoading();
        activity.loadRecords();
    }
}
