/*
 * Retry for the maintenance or insurance tab's error cover: it shows loading and requests the
 * first page again.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

/**
 * A tap on the error cover: the first page again.
 */
class RetryListener implements View.OnClickListener {

    private final UserTabMaintenanceOrInsuranceFragment fragment;

    RetryListener(UserTabMaintenanceOrInsuranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Unlike OrderRefreshListener, which clears loadEnabled, this sets it true before the
        // request, then resets the cursor to 0.
        fragment.loadEnabled = true;
        fragment.loadingLayout.showLoading();
        fragment.lastOrderId = 0;
        fragment.loadOrders(0);
    }
}
