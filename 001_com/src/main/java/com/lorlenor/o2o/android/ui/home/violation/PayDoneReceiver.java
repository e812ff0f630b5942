/*
 * Broadcast receiver for a completed agency payment: the list screen reloads the paid record, and
 * the progress screen reloads its detail.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 代办费已付：我的代办刷新那一条，代办状态重新载入
 */
class PayDoneReceiver extends BroadcastReceiver {

    /**
     * The two constructors each set exactly one of these fields, so onReceive knows which screen
     * it serves.
     */
    private final ViolationMyAgencyActivity myAgency;
    private final ViolationStateActivity state;

    PayDoneReceiver(ViolationMyAgencyActivity activity) {
        this.myAgency = activity;
        this.state = null;
    }

    PayDoneReceiver(ViolationStateActivity activity) {
        this.myAgency = null;
        this.state = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (myAgency != null) {
            // The record id comes from the intent and defaults to -1 when the extra is missing.
            myAgency.loadCommission(intent.getLongExtra("action_violation_id", -1));
        } else {
            state.loadDetail();
        }
    }
}
