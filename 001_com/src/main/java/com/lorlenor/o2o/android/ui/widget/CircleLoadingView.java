/*
 * Draws the image, then a white 6-pixel arc around its centre whose sweep follows the last percent
 * set. setPercent stores the value and asks for a redraw, and onDraw turns it into the arc.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with an upload's progress drawn over it as a ring (0 to 100); no ring outside 1..99.
 */
public class CircleLoadingView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int percent;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (percent > 0 && percent < 100) {
            // The ring's radius is a sixth of the shorter side, e.g. a 90 by 120 view gets radius
            // 15 and a ring 30 pixels across.
            float r = Math.min(getWidth(), getHeight()) / 6f;
            ring.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            // Starting at -90 degrees puts the start of the arc at the top; 25 percent sweeps 90
            // degrees clockwise.
            canvas.drawArc(ring, -90, 360 * percent / 100f, false, paint);
        }
    }
}
