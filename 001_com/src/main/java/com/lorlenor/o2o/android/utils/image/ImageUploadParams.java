package com.lorlenor.o2o.android.utils.image;

/**
 * An image to send: the picture at sourceUrl, scaled to fit width x height (0: as it is), written as
 * JPEG to filePath.
 */
public class ImageUploadParams {

    public String sourceUrl;
    public String filePath;
    public int width;
    public int height;
}
