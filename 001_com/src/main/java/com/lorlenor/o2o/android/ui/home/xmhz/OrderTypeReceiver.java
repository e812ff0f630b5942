package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The order's state changed (paid, address sent): the contract order is loaded again.
 */
class OrderTypeReceiver extends BroadcastReceiver {
    private final XmhzOrderDetailActivity activity;

    OrderTypeReceiver(XmhzOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadOrderDetail();
    }
}
