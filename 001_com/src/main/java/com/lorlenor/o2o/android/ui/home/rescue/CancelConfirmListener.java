/*
 * The cancel dialog's confirm button passes the stored rescue id to cancelRescue; the id is fixed
 * at construction, so each dialog needs its own listener.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.content.DialogInterface;

/**
 * 取消协办确认框的“确定”：取消这条协办
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {

    private final RescueHistoryActivity activity;
    private final int rescueId;

    CancelConfirmListener(RescueHistoryActivity activity, int rescueId) {
        this.activity = activity;
        this.rescueId = rescueId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelRescue(rescueId);
    }
}
