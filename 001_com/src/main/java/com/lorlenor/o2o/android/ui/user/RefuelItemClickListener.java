/*
 * Click listener for refuel rows of trade type FQJY. It opens the refuel record screen; neither
 * the held row nor the order affects where it goes.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.Intent;
import android.view.View;

import com.lorlenor.o2o.android.entity.OrderRefuelEntity;

/**
 * An instalment refuel order (trade type FQJY): opens the refuel records.
 */
class RefuelItemClickListener implements View.OnClickListener {

    private final UserTabXmhzOrRefuelFragment.XmhzOrRefuelViewHolder holder;
    private final OrderRefuelEntity order;

    RefuelItemClickListener(UserTabXmhzOrRefuelFragment.XmhzOrRefuelViewHolder holder, OrderRefuelEntity order) {
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The activity starts from the clicked view's own context, so it needs no reference to the
        // fragment.
        v.getContext().startActivity(new Intent(v.getContext(),
                com.lorlenor.o2o.android.ui.home.refuel.RefuelRecordActivity.class));
    }
}
