package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * The dialog's other button: after saving (1) the form is left; otherwise the dialog closes.
 */
class AlertNeutralListener implements DialogInterface.OnClickListener {
    private final XmhzLinkmanInfoActivity activity;
    private final int which;

    AlertNeutralListener(XmhzLinkmanInfoActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
        if (which == 1) {
            activity.finishAfterSave();
        }
    }
}
