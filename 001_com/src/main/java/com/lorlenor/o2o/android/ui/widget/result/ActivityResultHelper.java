/*
 * Starts the camera or the gallery and later turns the result into the path of the picture's file.
 * Both start methods store the target file in one static field, and handleResult reads it. A
 * second start before the result comes back replaces the file. The camera writes into the file
 * itself, while a gallery pick is copied into it.
 */
package com.lorlenor.o2o.android.ui.widget.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.lorlenor.o2o.android.util.PhotoPickerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the gallery; handleResult turns the result into
 * the picture's file and hands every other result on.
 */
public class ActivityResultHelper {

    /**
     * These have the same values as PhotoPickerUtils' request codes, so results of either helper
     * arrive under the same codes.
     */
    public static final int REQUEST_CAMERA = 3001;
    public static final int REQUEST_GALLERY = 3002;

    public interface Callback {
        /** The picture the user took or picked, as a file. */
        void onImage(String path);

        /** A result that is not a picture's. */
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * The file of the pending request; null until takePhoto or pickPhoto has run.
     */
    private static File photoFile;

    /**
     * The camera writes straight into file through the content uri built by
     * PhotoPickerUtils.cameraIntent.
     */
    public static void takePhoto(Activity activity, File file) {
        photoFile = file;
        activity.startActivityForResult(PhotoPickerUtils.cameraIntent(activity, file), REQUEST_CAMERA);
    }

    public static void pickPhoto(Activity activity, File file) {
        photoFile = file;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void handleResult(int requestCode, int resultCode, Intent data, Activity activity, Callback callback) {
        // A picture is delivered only for RESULT_OK and after a start method has set the file.
        boolean ok = resultCode == Activity.RESULT_OK && photoFile != null;
        if (requestCode == REQUEST_CAMERA && ok) {
            callback.onImage(photoFile.getAbsolutePath());
        } else if (requestCode == REQUEST_GALLERY && ok && data != null && data.getData() != null) {
            // The picked content is copied into photoFile in 8 KB chunks; the read loop stops at
            // end of stream.
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photoFile)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | NullPointerException e) {
                // If the copy fails, the method returns without calling either callback.
                return;
            }
            callback.onImage(photoFile.getAbsolutePath());
        } else if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            callback.onResult(requestCode, resultCode, data);
        }
    }
}
