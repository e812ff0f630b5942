/*
 * Cancel button of the incomplete documents dialog, which only closes the dialog.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.DialogInterface;

/**
 * 证件不全：取消
 */
class IncompleteCancelListener implements DialogInterface.OnClickListener {

    IncompleteCancelListener(ViolationAgentActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing the dialog leaves the agent screen as it is.
        dialog.dismiss();
    }
}
