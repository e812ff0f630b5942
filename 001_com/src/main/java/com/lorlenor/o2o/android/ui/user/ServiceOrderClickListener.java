/*
 * Row click for a service order, which opens its detail through
 * NewOrderDetailActivity.showOrderDetail.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

import com.lorlenor.o2o.android.entity.ServiceOrderEntity;

/**
 * Opens the service order of the row.
 */
class ServiceOrderClickListener implements View.OnClickListener {

    private final UserTabMaintenanceOrInsuranceFragment.OrderViewHolder holder;
    private final ServiceOrderEntity order;

    ServiceOrderClickListener(UserTabMaintenanceOrInsuranceFragment.OrderViewHolder holder, ServiceOrderEntity order) {
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // This sends the order as Gson JSON under "data" and starts the detail screen with request
        // code 1003.
        NewOrderDetailActivity.showOrderDetail(holder.activity, order);
    }
}
