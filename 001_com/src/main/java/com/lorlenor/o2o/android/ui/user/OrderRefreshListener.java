package com.lorlenor.o2o.android.ui.user;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * Pull to refresh: the first page again; a failure then only stops the spinner.
 */
class OrderRefreshListener implements XSwipeRefreshLayout.OnRefreshListener {

    private final UserTabMaintenanceOrInsuranceFragment fragment;

    OrderRefreshListener(UserTabMaintenanceOrInsuranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadEnabled = false;
        fragment.lastOrderId = 0;
        fragment.loadOrders(0);
    }
}
