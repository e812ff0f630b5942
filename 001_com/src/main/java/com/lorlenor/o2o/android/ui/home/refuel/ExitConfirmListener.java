/*
 * Confirms leaving the verify-code screen: the dialog is dismissed first and the activity then
 * finished, abandoning the payment in progress.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.content.DialogInterface;

/**
 * 放弃支付，离开
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final RefuelCzbVerifyCodeActivity activity;

    ExitConfirmListener(RefuelCzbVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
