/*
 * Dismisses the promotions dialog fragment it was built with when tapped; the dialog is fixed at
 * construction.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Closes the promotions dialog.
 */
class CloseClickListener implements View.OnClickListener {
    private final XmhzAdDialogFragment dialog;

    CloseClickListener(XmhzAdDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
