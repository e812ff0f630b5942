/*
 * Row click for an insurance order, which opens its detail through
 * NewOrderDetailActivity.showInsOrderDetail.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

import com.lorlenor.o2o.android.entity.InsOrderEntity;

/**
 * Opens the insurance order of the row.
 */
class InsOrderClickListener implements View.OnClickListener {

    private final UserTabMaintenanceOrInsuranceFragment.OrderViewHolder holder;
    private final InsOrderEntity order;

    InsOrderClickListener(UserTabMaintenanceOrInsuranceFragment.OrderViewHolder holder, InsOrderEntity order) {
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // This goes through UIHelper with the order, its order id and request code 1021.
        NewOrderDetailActivity.showInsOrderDetail(holder.activity, order);
    }
}
