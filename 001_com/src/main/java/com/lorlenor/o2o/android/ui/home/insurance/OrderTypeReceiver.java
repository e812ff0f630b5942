/*
 * Broadcast receiver that reloads the order currently shown on the detail page whenever it fires;
 * the intent's contents are ignored.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 订单状态有变化时重新加载当前订单
 */
class OrderTypeReceiver extends BroadcastReceiver {

    private final InsuranceOrderDetailActivity activity;

    OrderTypeReceiver(InsuranceOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showOrder(activity.getOrderId());
    }
}
