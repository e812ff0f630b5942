/*
 * Opens the detail screen of the row's mutual-aid order, keyed by the order's contract id, and
 * starts it from the clicked view's context.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.Intent;
import android.view.View;

import com.lorlenor.o2o.android.entity.OrderXmhzEntity;

/**
 * Opens the mutual-aid order (its contract) of the row.
 */
class XmhzItemClickListener implements View.OnClickListener {

    private final OrderXmhzEntity order;

    XmhzItemClickListener(UserTabXmhzOrRefuelFragment.XmhzOrRefuelViewHolder holder, OrderXmhzEntity order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Because the view's own context starts the activity, the listener does not need to hold
        // an activity reference.
        Intent intent = new Intent(v.getContext(),
                com.lorlenor.o2o.android.ui.home.xmhz.XmhzOrderDetailActivity.class);
        intent.putExtra("extra_contract_id", order.getContractid());
        v.getContext().startActivity(intent);
    }
}
