/*
 * Converts a drawable into a bitmap, tints a bitmap with one colour, and wraps a bitmap back into
 * a drawable or sets it as a view's background.
 */
package com.lorlenor.o2o.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtil {

    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
        // such a drawable is drawn into a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas before draw, or the drawable paints into whatever
        // bounds it held before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A copy of the bitmap painted in the colour, keeping the bitmap's transparency.
     */
    public static Bitmap changeImageColor(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its colour, so a half-transparent
        // pixel comes out as the colour at half alpha.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    public static Drawable covertBitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
