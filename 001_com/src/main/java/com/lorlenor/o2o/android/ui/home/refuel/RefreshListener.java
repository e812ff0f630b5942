/*
 * Pull-to-refresh on the records screen requests records with lastId 0, which RecordsCallback
 * treats as a first page that replaces the list.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * 下拉刷新：重新加载第一页
 */
class RefreshListener implements XSwipeRefreshLayout.OnRefreshListener {

    private final RefuelRecordActivity activity;

    RefreshListener(RefuelRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestRecords(0);
    }
}
