package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * The car owner card's OK button closes it.
 */
class CloseDialogListener implements View.OnClickListener {
    private final XmhzCarOwnerDialog dialog;

    CloseDialogListener(XmhzCarOwnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
