package com.lorlenor.o2o.android.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that created the service: each progress step (message 1, its value in arg1) goes out as the
 * broadcast that DownloadProgressDialog listens to.
 */
class DownloadHandler extends Handler {
    private final DownloadService service;

    DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Intent intent = new Intent("com.lorlenor.o2o.xmdd.update.UPDATE");
            intent.putExtra("progress", msg.arg1);
            service.sendBroadcast(intent);
        }
    }
}
