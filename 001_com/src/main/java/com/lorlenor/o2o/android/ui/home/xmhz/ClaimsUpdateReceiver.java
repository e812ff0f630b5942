package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A claim changed elsewhere (photos, card, refusal): the claims list loads again.
 */
class ClaimsUpdateReceiver extends BroadcastReceiver {
    private final XmhzClaimsHomeActivity activity;

    ClaimsUpdateReceiver(XmhzClaimsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadClaims();
    }
}
