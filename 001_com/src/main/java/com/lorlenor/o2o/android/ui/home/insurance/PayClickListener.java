/*
 * Opens the insurance pay page with the detail page's current order attached as an extra under
 * InsOrderEntity.TAG.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;
import android.view.View;

import com.lorlenor.o2o.android.entity.InsOrderEntity;

/**
 * 去支付：带着当前订单打开支付页
 */
class PayClickListener implements View.OnClickListener {

    private final InsuranceOrderDetailActivity activity;

    PayClickListener(InsuranceOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The order is passed as it stands at click time; if it has not loaded yet, the extra is
        // null.
        activity.startActivity(new Intent(activity, InsuranceOrderPayActivity.class)
                .putExtra(InsOrderEntity.TAG, activity.order));
    }
}
