package com.lorlenor.o2o.android.ui.widget.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorlenor.o2o.android.util.PhotoPickerUtils;

/**
 * Turns the result of the camera or gallery that PhotoPickerUtils opened into the photo's file path.
 */
public class PhotoResultHandler {

    public interface OnPhotoListener {
        void onPhoto(String path);
    }

    /**
     * Other requests, and a cancelled pick, are left alone.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data, Activity activity,
                                    OnPhotoListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PhotoPickerUtils.REQUEST_CAMERA) {
            listener.onPhoto(PhotoPickerUtils.cameraPath);
        } else if (requestCode == PhotoPickerUtils.REQUEST_GALLERY && data != null && data.getData() != null) {
            listener.onPhoto(path(activity, data.getData()));
        }
    }

    private static String path(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
