package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * The dialog's main button: 3 (leave the unsaved form) closes the screen, 1 (saved) offers the
 * share, 2 (failed) only closes the dialog.
 */
class AlertPositiveListener implements DialogInterface.OnClickListener {
    private final XmhzLinkmanInfoActivity activity;
    private final int which;

    AlertPositiveListener(XmhzLinkmanInfoActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
        if (which == 3) {
            activity.finish();
        } else if (which == 1) {
            activity.showSharePopupWidow();
        }
    }
}
