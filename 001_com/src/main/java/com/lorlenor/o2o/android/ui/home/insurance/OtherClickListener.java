/*
 * Top-right action on the policy detail page. Order status 2 opens the cancel-order dialog. Any
 * other status, or an order that has not loaded yet, opens the customer service call window.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 保单详情右上角：待支付时为“取消订单”，其余为“联系客服”
 */
class OtherClickListener implements View.OnClickListener {

    private final InsuranceOrderDetailActivity activity;

    OtherClickListener(InsuranceOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.order != null && activity.order.getStatus() == 2) {
            activity.showCancelDialog();
        } else {
            UIHelper.callPhoneWindow(activity, "客服电话", "4000-000-000");
        }
    }
}
