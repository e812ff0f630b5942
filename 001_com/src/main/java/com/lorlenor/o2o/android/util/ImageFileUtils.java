package com.lorlenor.o2o.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传前把照片缩小：缩略图写到原图旁边的 "_thumb.jpg" 文件
 */
public class ImageFileUtils {
    /** 未给尺寸时缩略图的最大边长 */
    private static final int MAX_SIDE = 1280;

    public static class ImageInfo {
        public String path;
        public Bitmap bitmap;
    }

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
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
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

    /**
     * 把 info 的图片换成写好的缩略图
     */
    public static void createThumbnail(ImageInfo info) throws IOException {
        ImageInfo thumbnail = generateThumbnail(info.path);
        save(thumbnail);
        info.path = thumbnail.path;
        info.bitmap = thumbnail.bitmap;
    }

    /**
     * 把图片以 JPEG 写到 info.path
     */
    public static void save(ImageInfo info) throws IOException {
        try (OutputStream out = new FileOutputStream(info.path)) {
            info.bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
    }
}
