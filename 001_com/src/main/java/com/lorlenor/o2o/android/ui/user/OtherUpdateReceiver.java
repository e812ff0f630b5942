/*
 * Broadcast receiver that reloads the other-orders tab from the first page when an order-change
 * broadcast arrives.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An order changed: the tab loads its first page again.
 */
class OtherUpdateReceiver extends BroadcastReceiver {

    private final UserTabOtherFragment fragment;

    OtherUpdateReceiver(UserTabOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cursor is reset with the request so that later paging starts from the top.
        fragment.lastOrderId = 0;
        fragment.loadOrders(0);
    }
}
