package com.lorlenor.o2o.android.ui.home.xmhz;

/**
 * Uploads the photo that failed again (its progress already shows), from the main thread.
 */
class RetryUploadTask extends UploadTask {

    RetryUploadTask(XmhzPerfectInfoFragment fragment, String path, int type) {
        super(fragment, path, type);
    }

    @Override
    void upload() {
        fragment.uploadPhoto(path, type);
    }
}
