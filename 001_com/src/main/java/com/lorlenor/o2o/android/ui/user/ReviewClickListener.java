/*
 * Row button for a service order, which hands it to NewOrderRateActivity.rateOrderWash for rating.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

import com.lorlenor.o2o.android.entity.ServiceOrderEntity;

/**
 * Rates the service order of the row.
 */
class ReviewClickListener implements View.OnClickListener {

    private final UserTabMaintenanceOrInsuranceFragment.OrderViewHolder holder;
    private final ServiceOrderEntity order;

    ReviewClickListener(UserTabMaintenanceOrInsuranceFragment.OrderViewHolder holder, ServiceOrderEntity order) {
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // This starts the rating screen with request code 1001, passing the order id and service
        // name, plus the shop name and first picture when the order has a shop.
        NewOrderRateActivity.rateOrderWash(holder.activity, order);
    }
}
