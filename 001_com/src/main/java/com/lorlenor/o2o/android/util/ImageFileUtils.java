package com.lorlenor.o2o.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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

        public ImageInfo() {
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

    /** 未给尺寸时缩略图的最大边长 */
    private static final int MAX_SIDE = 1280;

    /**
     * 把图片缩到不超过 width x height（为 0 时不超过 MAX_SIDE）；读不出图片时抛出 IOException
     */
    public static ImageInfo generateThumbnail(String path, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = width > 0 ? width : MAX_SIDE;
        int maxHeight = height > 0 ? height : MAX_SIDE;
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > maxWidth
                || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        ImageInfo info = new ImageInfo();
        info.bitmap = BitmapFactory.decodeFile(path, options);
        if (info.bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        info.path = path + "_thumb.jpg";
        return info;
    }

    public static ImageInfo generateThumbnail(String path) throws IOException {
        return generateThumbnail(path, 0, 0);
    }
}
