package com.lorlenor.o2o.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.squareup.picasso.Transformation;

/**
 * Puts a brand logo in the middle of a square, so logos of any shape show at one size.
 */
public class BrandLogoTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.max(source.getWidth(), source.getHeight());
        if (source.getWidth() == source.getHeight()) {
            return source;
        }
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(square).drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, null);
        source.recycle();
        return square;
    }

    @Override
    public String key() {
        return "brandLogo";
    }
}
