package com.lorlenor.o2o.android.ui.user;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * Pull to refresh: the first page again; a failure then only stops the spinner.
 */
class OtherRefreshListener implements XSwipeRefreshLayout.OnRefreshListener {

    private final UserTabOtherFragment fragment;

    OtherRefreshListener(UserTabOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.canShowError = false;
        fragment.lastOrderId = 0;
        fragment.loadOrders(0);
    }
}
