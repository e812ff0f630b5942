package com.lorlenor.o2o.android.download;

import android.content.Intent;
import android.os.Looper;

/**
 * Downloads off the main thread. performDownload toasts from this thread, so it gets a Looper.
 */
class DownloadThread extends Thread {
    private final DownloadService service;
    private final Intent intent;

    DownloadThread(DownloadService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        Looper.prepare();
        service.performDownload(intent);
    }
}
