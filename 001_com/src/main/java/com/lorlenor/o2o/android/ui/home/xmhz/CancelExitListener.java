package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * The unsaved info is given up: the page leaves.
 */
class CancelExitListener implements DialogInterface.OnClickListener {
    private final XmhzPerfectInfoActivity activity;

    CancelExitListener(XmhzPerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.backToPrevious();
    }
}
