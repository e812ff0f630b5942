package com.lorlenor.o2o.android.ui.user;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * Pull to refresh: the first page again; a failure then only stops the spinner.
 */
class XmhzRefuelRefreshListener implements XSwipeRefreshLayout.OnRefreshListener {

    private final UserTabXmhzOrRefuelFragment fragment;

    XmhzRefuelRefreshListener(UserTabXmhzOrRefuelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.canShowError = false;
        fragment.lastId = 0;
        fragment.loadOrders(0);
    }
}
