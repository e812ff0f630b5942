package com.lorlenor.o2o.android.ui.home.xmhz;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the photo (its path kept as the view's tag for a retry) with its progress and uploads it,
 * from the main thread.
 */
class UploadTask extends Thread {
    final XmhzPerfectInfoFragment fragment;
    final String path;
    final int type;

    UploadTask(XmhzPerfectInfoFragment fragment, String path, int type) {
        this.fragment = fragment;
        this.path = path;
        this.type = type;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    void upload() {
        com.lorlenor.o2o.android.ui.widget.CircleLoadingView view = type == 0 ? fragment.uploadIdIv : fragment.uploadLicenseIv;
        view.setTag(path);
        view.setImageBitmap(BitmapFactory.decodeFile(path));
        fragment.showUploadProgress(type);
        fragment.uploadPhoto(path, type);
    }
}
