package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A group or the user changed: the home list loads again.
 */
class GroupUpdateReceiver extends BroadcastReceiver {
    private final XmhzHomeActivity activity;

    GroupUpdateReceiver(XmhzHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshData();
    }
}
