/*
 * Forwards a pull-to-refresh on the home screen to XmhzHomeActivity.refreshData, which runs each
 * time the list is pulled down.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * Pull to refresh of the home list.
 */
class RefreshListener implements XSwipeRefreshLayout.OnRefreshListener {
    private final XmhzHomeActivity activity;

    RefreshListener(XmhzHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshData();
    }
}
