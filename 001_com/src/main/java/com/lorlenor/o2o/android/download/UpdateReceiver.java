/*
 * Turns download broadcasts into dialog updates: a stop action closes the dialog, and any other
 * action is read as a progress step whose value, 0 if the extra is missing, fills both the bar and
 * the percent label.
 */
package com.lorlenor.o2o.android.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows DownloadService's progress in the dialog ("42%"); the dialog closes when the service stops.
 */
class UpdateReceiver extends BroadcastReceiver {
    private final DownloadProgressDialog dialog;
    private final StringBuilder builder;

    UpdateReceiver(DownloadProgressDialog dialog, StringBuilder builder) {
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The stop check comes first, so a stop broadcast never touches the progress views.
        if ("com.lorlenor.o2o.xmdd.update.STOPPED".equals(action)) {
            dialog.dismissAllowingStateLoss();
            return;
        }
        int progress = intent.getIntExtra("progress", 0);
        dialog.progressBar.setProgress(progress);
        // The caller's builder is reused, and clearing it first keeps the label to one value, so
        // 42 becomes "42%" rather than being appended to the last text.
        builder.setLength(0);
        builder.append(progress).append('%');
        dialog.progressText.setText(builder.toString());
    }
}
