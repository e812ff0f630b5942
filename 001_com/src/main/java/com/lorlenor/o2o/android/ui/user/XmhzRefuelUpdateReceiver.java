/*
 * Reloads the order tab when a broadcast arrives: it resets the paging marker and fetches the
 * first page.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An order changed: the tab loads its first page again.
 */
class XmhzRefuelUpdateReceiver extends BroadcastReceiver {

    private final UserTabXmhzOrRefuelFragment fragment;

    XmhzRefuelUpdateReceiver(UserTabXmhzOrRefuelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The marker is reset first because the footer retry reloads from lastId.
        fragment.lastId = 0;
        fragment.loadOrders(0);
    }
}
