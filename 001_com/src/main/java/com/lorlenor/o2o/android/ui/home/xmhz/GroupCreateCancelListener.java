/*
 * Dialog button listener that finishes XmhzGroupCreateActivity for any button index it gets; it
 * does nothing with the dialog itself.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * Closes the new group's dialog and the screen.
 */
class GroupCreateCancelListener implements DialogInterface.OnClickListener {
    private final XmhzGroupCreateActivity activity;

    GroupCreateCancelListener(XmhzGroupCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
