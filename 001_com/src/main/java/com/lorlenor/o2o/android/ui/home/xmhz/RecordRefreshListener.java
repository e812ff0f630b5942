/*
 * Routes a pull-to-refresh gesture on the claim records list to the activity's loadRecords, which
 * starts the records request again.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * Pulling the claim records down loads them again.
 */
class RecordRefreshListener implements XSwipeRefreshLayout.OnRefreshListener {
    private final XmhzClaimsRecordActivity activity;

    RecordRefreshListener(XmhzClaimsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRecords();
    }
}
