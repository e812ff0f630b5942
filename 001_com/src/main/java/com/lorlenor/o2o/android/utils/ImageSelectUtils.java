package com.lorlenor.o2o.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picking a picture: take it with the camera or choose it from the gallery, then crop it into the
 * file of the uri from genImageSelectUri. Each step reports to onActivityResult with its code.
 */
public class ImageSelectUtils {

    /**
     * A new file uri in the app's cache directory (external when there is one) for the picture.
     */
    public static Uri genImageSelectUri(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return Uri.fromFile(new File(dir, "image_select_" + System.currentTimeMillis() + ".jpg"));
    }

    public static void doTakePhoto(Activity activity, int requestCode, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void doPickPhotoFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops to a square of 300 x 300 pixels. The picture is read from data (a gallery pick) or,
     * when data is null, from uri (a camera shot); the result is written to uri.
     */
    public static void doCropPhoto(Activity activity, int requestCode, Intent data, Uri uri) {
        Intent intent = cropIntent(data, uri);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * As doCropPhoto, with no fixed shape or size.
     */
    public static void doCropPhotoNoOutputXY(Activity activity, int requestCode, Intent data, Uri uri) {
        activity.startActivityForResult(cropIntent(data, uri), requestCode);
    }

    private static Intent cropIntent(Intent data, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data != null && data.getData() != null ? data.getData() : uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
