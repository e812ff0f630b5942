package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;

/**
 * The photo taken or picked is uploaded as the document the dialog was opened for.
 */
class ActivityResultCallback implements PhotoResultHandler.OnPhotoListener {
    private final XmhzPerfectInfoActivity activity;

    ActivityResultCallback(XmhzPerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoto(String path) {
        activity.startUpload(activity.uploadType, path);
    }
}
