/*
 * Receives the path of a taken or picked photo, stores it on the help page as imagePath and asks
 * the page to refresh its thumbnail.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;

/**
 * 拍到或选到的照片：显示出来，随后上传
 */
class PhotoResultCallback2 implements PhotoResultHandler.OnPhotoListener {

    private final InsuranceXmddHelpActivity activity;

    PhotoResultCallback2(InsuranceXmddHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoto(String path) {
        activity.imagePath = path;
        activity.refreshThumbnail();
    }
}
