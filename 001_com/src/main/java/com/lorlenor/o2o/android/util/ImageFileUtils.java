package com.lorlenor.o2o.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files to upload: a photo is cut down to a thumbnail (at most 1280 px a side) and saved
 * as a JPEG next to it.
 */
public class ImageFileUtils {

    /**
     * An image file; bitmap holds the picture until it is saved to path.
     */
    public static class ImageInfo {
        public String path;
        Bitmap bitmap;

        public ImageInfo(String path) {
            this.path = path;
        }
    }

    public static void createThumbnail(ImageInfo info) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        info.bitmap = BitmapFactory.decodeFile(info.path, options);
        if (info.bitmap == null) {
            throw new IOException("not an image: " + info.path);
        }
        save(info);
    }

    /**
     * Writes the bitmap as a JPEG beside the original; path then names the new file.
     */
    public static void save(ImageInfo info) throws IOException {
        File file = File.createTempFile("thumb", ".jpg", new File(info.path).getAbsoluteFile().getParentFile());
        try (FileOutputStream out = new FileOutputStream(file)) {
            info.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        info.path = file.getPath();
    }
}
