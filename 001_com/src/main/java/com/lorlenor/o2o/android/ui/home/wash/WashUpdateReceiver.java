/*
 * Reloads the order whenever a broadcast reaches it; the intent's action and extras are ignored,
 * so any broadcast it is registered for triggers refreshOrder.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 订单有变化的广播：重新加载订单
 */
class WashUpdateReceiver extends BroadcastReceiver {

    private final WashOrderDetailActivity activity;

    WashUpdateReceiver(WashOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshOrder();
    }
}
