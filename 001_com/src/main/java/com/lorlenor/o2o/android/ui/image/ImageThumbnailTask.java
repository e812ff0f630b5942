package com.lorlenor.o2o.android.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes a small copy (at most 200 px a side) of the image file beside it, off the main thread, and
 * hands the bitmap to callback on the main thread; getThumbnailPath is then the copy's file.
 */
public abstract class ImageThumbnailTask extends Thread {
    private static final int SIZE = 200;
    private final String path;
    private String thumbnailPath;

    public ImageThumbnailTask(String path) {
        this.path = path;
    }

    public abstract void callback(Bitmap bitmap);

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) > (long) SIZE * sampleSize) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File file = new File(path + ".thumb.jpg");
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                thumbnailPath = file.getAbsolutePath();
            } catch (Exception e) {
                thumbnailPath = path;
            }
        } else {
            thumbnailPath = path;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback(bitmap);
            }
        });
    }
}
