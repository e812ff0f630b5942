/*
 * Runnable that starts the help page's photo upload, but skips it when the page is finishing, so a
 * closing page starts no upload.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

/**
 * 照片显示出来后上传
 */
class ThumbnailRefreshTask implements Runnable {

    private final InsuranceXmddHelpActivity activity;

    ThumbnailRefreshTask(InsuranceXmddHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.uploadImage();
        }
    }
}
