/*
 * Row button for an insurance order, which hands the order to NewOrderRateActivity.rateOrderIns.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

import com.lorlenor.o2o.android.entity.InsOrderEntity;

/**
 * The insurance row's button: pay (status 2) or call the service.
 */
class InsOrderActionListener implements View.OnClickListener {

    private final UserTabMaintenanceOrInsuranceFragment.OrderViewHolder holder;
    private final InsOrderEntity order;

    InsOrderActionListener(UserTabMaintenanceOrInsuranceFragment.OrderViewHolder holder, InsOrderEntity order) {
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // For status 2 this opens the insurance pay screen with request code 1019; for any other
        // status it shows the service phone call window.
        NewOrderRateActivity.rateOrderIns(holder.activity, order);
    }
}
