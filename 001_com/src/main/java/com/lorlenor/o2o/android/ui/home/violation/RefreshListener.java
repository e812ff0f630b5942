/*
 * Pull to refresh handler for the agency list that loads the list again.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * 下拉刷新代办列表
 */
class RefreshListener implements XSwipeRefreshLayout.OnRefreshListener {

    private final ViolationMyAgencyActivity activity;

    RefreshListener(ViolationMyAgencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped when the response arrives, whether the load failed or succeeded.
        activity.loadEntities();
    }
}
