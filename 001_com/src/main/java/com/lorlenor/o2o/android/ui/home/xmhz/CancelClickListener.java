package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Closes the dialog.
 */
class CancelClickListener implements View.OnClickListener {
    private final XmhzJoinCipherDialog dialog;

    CancelClickListener(XmhzJoinCipherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
