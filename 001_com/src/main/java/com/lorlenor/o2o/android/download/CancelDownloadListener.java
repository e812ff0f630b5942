/*
 * Connects the progress dialog's cancel button to the download: a click, whatever button index it
 * reports, is passed on to the dialog's stopDownload, and the listener keeps only the dialog it
 * was built with.
 */
package com.lorlenor.o2o.android.download;

import android.content.DialogInterface;

/**
 * The dialog's "取消下载" button: stops the download.
 */
class CancelDownloadListener implements DialogInterface.OnClickListener {
    private final DownloadProgressDialog dialog;

    CancelDownloadListener(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.stopDownload();
    }
}
