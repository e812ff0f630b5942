package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;
import android.view.View;

/**
 * Closes the dialog (the join dialog, or the card confirmation of the claims' bank card screen).
 */
class CancelClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private final XmhzJoinCipherDialog dialog;

    CancelClickListener(XmhzJoinCipherDialog dialog) {
        this.dialog = dialog;
    }

    CancelClickListener(XmhzClaimsBankActivity activity) {
        this.dialog = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
