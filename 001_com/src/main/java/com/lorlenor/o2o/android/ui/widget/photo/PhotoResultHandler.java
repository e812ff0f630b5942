/*
 * Passes the result of a camera or album activity to a listener. PhotoPickerUtils.photoPath turns
 * the request code, result code and intent into a file path, and the listener is called only when
 * that path is not null.
 */
package com.lorlenor.o2o.android.ui.widget.photo;

import android.app.Activity;
import android.content.Intent;

import com.lorlenor.o2o.android.util.PhotoPickerUtils;

/**
 * 把拍照或相册的结果交给 OnPhotoListener：得到图片文件时回调其路径，其他结果不回调
 */
public class PhotoResultHandler {

    public interface OnPhotoListener {
        void onPhoto(String path);
    }

    public static void handleResult(int requestCode, int resultCode, Intent data, Activity activity,
                                    OnPhotoListener listener) {
        String path = PhotoPickerUtils.photoPath(activity, requestCode, resultCode, data);
        if (path != null) {
            // The listener is called only here, so it may be null only when no path is found.
            listener.onPhoto(path);
        }
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            OnPhotoListener listener) {
        handleResult(requestCode, resultCode, data, activity, listener);
    }

    /**
     * 拍照；结果回到 PhotoPickerUtils.REQUEST_CAMERA
     */
    public static void openCamera(Activity activity, int type) {
        PhotoPickerUtils.openCamera(activity);
    }
}
