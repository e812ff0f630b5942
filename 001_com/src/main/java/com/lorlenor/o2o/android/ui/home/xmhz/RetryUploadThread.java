/*
 * Starts a new upload of one photo by path and type. The thread only posts ImageUploadTask.upload
 * to the main looper, so the upload itself runs on the UI thread, not on this one.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Handler;
import android.os.Looper;

/**
 * Uploads the photo that failed again, from the main thread.
 */
class RetryUploadThread extends Thread {
    private final ImageUploadTask task;

    RetryUploadThread(XmhzPerfectInfoActivity activity, String path, int type) {
        task = new ImageUploadTask(activity, path, type);
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.upload();
            }
        });
    }
}
