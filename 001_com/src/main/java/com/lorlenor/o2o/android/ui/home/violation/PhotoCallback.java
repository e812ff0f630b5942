/*
 * Receives the path of a photo that was taken or picked and starts uploading it as the side chosen
 * at that moment.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;

/**
 * 拍到或选到的照片上传为当前所选的一面
 */
class PhotoCallback implements PhotoResultHandler.OnPhotoListener {

    private final ViolationPassportActivity activity;

    PhotoCallback(ViolationPassportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoto(String path) {
        // The side is read from uploadSide when the photo arrives, so it follows the most recent
        // choice on the screen.
        activity.uploadPhoto(activity.uploadSide, path);
    }
}
