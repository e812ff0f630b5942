package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;

/**
 * The photo taken or picked is uploaded as the document the dialog was opened for.
 */
class PhotoResultCallback implements PhotoResultHandler.OnPhotoListener {
    private final XmhzPerfectInfoFragment fragment;

    PhotoResultCallback(XmhzPerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhoto(String path) {
        fragment.startUpload(fragment.photoType, path);
    }
}
