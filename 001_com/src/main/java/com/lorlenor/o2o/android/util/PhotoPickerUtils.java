/*
 * Starts the camera or the gallery, from an Activity or a Fragment, and turns the result into a
 * local file path. Call photoPath from onActivityResult with the same request codes. The camera
 * path depends on the static cameraFile that the last openCamera call set. A gallery pick is
 * copied into a new file in the cache directory. Any failure, cancel or other request code gives
 * null.
 */
package com.lorlenor.o2o.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图；结果回到 REQUEST_CAMERA / REQUEST_GALLERY，由 photoPath 取出图片文件
 */
public class PhotoPickerUtils {
    /**
     * Camera and gallery results come back under these codes.
     */
    public static final int REQUEST_CAMERA = 3001;
    public static final int REQUEST_GALLERY = 3002;

    /** 相机写入的最近一张照片 */
    private static File cameraFile;

    /**
     * Each call makes a new target file, so only the latest photo can be found by photoPath.
     */
    public static void openCamera(Activity activity) {
        activity.startActivityForResult(cameraIntent(activity), REQUEST_CAMERA);
    }

    /**
     * Starting from the fragment sends the result to the fragment's onActivityResult; the
     * fragment's activity supplies the cache directory.
     */
    public static void openCamera(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(fragment.getActivity()), REQUEST_CAMERA);
    }

    public static void openGallery(Activity activity) {
        activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    public static void openGallery(Fragment fragment) {
        fragment.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    private static Intent cameraIntent(Context context) {
        // The name comes from the current time in ms. The file is remembered so that photoPath can
        // find it.
        cameraFile = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        return cameraIntent(context, cameraFile);
    }

    /**
     * 拍照到 file：相机通过授予它写权限的 content uri（res/xml/file_paths.xml 中的目录）写入
     */
    public static Intent cameraIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a FileProvider content uri, not a file path. The flags grant it read and
        // write access to that uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.lorlenor.o2o.android.xmdd.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Intent galleryIntent() {
        // setType restricts the pick to images.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /**
     * 选图结果的图片路径：相册的图片先复制到缓存目录；其他请求、取消或读不出时为 null
     */
    public static String photoPath(Context context, int requestCode, int resultCode, Intent data) {
        // A cancel gives null for both the camera and the gallery.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The file exists only once the camera has written to it, so a photo that was never
            // saved gives null.
            return cameraFile != null && cameraFile.exists() ? cameraFile.getAbsolutePath() : null;
        }
        // A gallery result needs a content uri in the data to copy from.
        if (requestCode != REQUEST_GALLERY || data == null || data.getData() == null) {
            return null;
        }
        // Each pick gets its own time-named copy in the cache directory.
        File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
