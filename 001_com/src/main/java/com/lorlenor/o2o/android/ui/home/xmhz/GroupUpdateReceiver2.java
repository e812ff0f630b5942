/*
 * Broadcast receiver that has XmhzAutoGroupListActivity request its group list again for every
 * intent it receives, without checking the action.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A group's countdown ended: the list loads again.
 */
class GroupUpdateReceiver2 extends BroadcastReceiver {
    private final XmhzAutoGroupListActivity activity;

    GroupUpdateReceiver2(XmhzAutoGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.requestGroupList();
    }
}
