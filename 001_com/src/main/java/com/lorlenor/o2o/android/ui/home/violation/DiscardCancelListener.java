/*
 * Dialog button handler that drops the unsaved photos and closes the passport screen.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.DialogInterface;

/**
 * 放弃未保存的照片，关闭页面
 */
class DiscardCancelListener implements DialogInterface.OnClickListener {

    private final ViolationPassportActivity activity;

    DiscardCancelListener(ViolationPassportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing is uploaded or saved here; finishing the activity discards the photos.
        activity.finish();
    }
}
