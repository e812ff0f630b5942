package com.lorlenor.o2o.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Opens the camera or the gallery for a photo; the result comes back to the caller's
 * onActivityResult with REQUEST_CAMERA (the photo is at cameraPath) or REQUEST_GALLERY.
 */
public class PhotoPickerUtils {

    public static final int REQUEST_CAMERA = 2001;
    public static final int REQUEST_GALLERY = 2002;

    /** Where the camera writes the last photo asked for. */
    public static String cameraPath;

    private static Intent cameraIntent(Context context) {
        File file = new File(context.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    public static void openCamera(Activity activity) {
        activity.startActivityForResult(cameraIntent(activity), REQUEST_CAMERA);
    }

    public static void openCamera(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(fragment.getContext()), REQUEST_CAMERA);
    }

    public static void openGallery(Activity activity) {
        activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    public static void openGallery(Fragment fragment) {
        fragment.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }
}
