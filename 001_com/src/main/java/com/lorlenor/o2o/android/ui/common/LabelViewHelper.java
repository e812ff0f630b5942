/*
 * Draws a corner ribbon label onto a host view's canvas: a thick diagonal stroke across one of
 * four corners, with text centred along it. The constructor reads the LabelView attributes into
 * pixel sizes and colours and prepares the paints. The host passes its canvas and size to draw.
 * Each setter takes dp or a raw value, changes state only when the value differs, and invalidates
 * the given view so draw runs again with the new state.
 */
package com.lorlenor.o2o.android.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lorlenor.o2o.android.xmdd.R;

public class LabelViewHelper {
    private Path path;
    private Paint textPaint;
    private Paint strokePaint;
    private Rect textBounds;
    /**
     * Endpoints of the ribbon's centre line, rewritten by updatePathPoints on every draw before
     * the path is rebuilt.
     */
    private float startX, startY, endX, endY;
    private Context context;

    /**
     * Sizes are kept in pixels; the public getters convert them back to dp and the setters convert
     * dp in.
     */
    private int labelWidth;
    private int strokeWidth;
    private String text;
    private int backgroundColor;
    private int textSize;
    private int textColor;
    private boolean showLabel;
    /**
     * Corner selector, one of the constants 1 to 4 below; defaults to top-left.
     */
    private int position;

    public LabelViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Values are read by index into the LabelView styleable array, so the indices 0 to 7 must
        // follow that array's attribute order. Defaults apply when an attribute is absent: 40dp
        // label width, 20dp stroke, 14dp text and opaque white text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView, defStyleAttr, 0);
        labelWidth = a.getDimensionPixelSize(0, dpToPx(40));
        strokeWidth = a.getDimensionPixelSize(1, dpToPx(20));
        text = a.getString(3);
        backgroundColor = a.getColor(2, 0x9F27DCC0);
        textSize = a.getDimensionPixelSize(4, dpToPx(14));
        textColor = a.getColor(5, 0xFFFFFFFF);
        showLabel = a.getBoolean(6, true);
        position = a.getInteger(7, TOP_LEFT);
        // The TypedArray is returned to its pool here, so every attribute must be read above this
        // line.
        a.recycle();

        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        // Stroke style turns the single line segment into a band strokeWidth pixels wide, centred
        // on the path.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        path = new Path();
        path.reset();

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.SQUARE);

        textBounds = new Rect();

    }

    public void draw(Canvas canvas, int layoutWidth, int layoutHeight) {
        if (showLabel) {
            // Distance of both endpoints from the corner, with integer halving of the stroke; e.g.
            // labelWidth 120px and strokeWidth 60px give min 150, so the band's inner edge runs
            // 120px from the corner along each side.
            float min = labelWidth + strokeWidth / 2;
            updatePathPoints(min, layoutWidth, layoutHeight);
            strokePaint.setColor(backgroundColor);
            strokePaint.setStrokeWidth(strokeWidth);
            // Clearing first stops segments from earlier frames from piling up in the path.
            path.reset();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            canvas.drawPath(path, strokePaint);
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // The path is min·√2 long, so the start offset centres the text on it: with min 150
            // the length is about 212.1, and 80px of text starts at 106.1 − 40 = 66.1. A vertical
            // offset of half the text height drops the baseline so the glyphs sit across the
            // stroke's centre.
            canvas.drawTextOnPath(text, path,
                    min * 1.4142135f / 2 - textBounds.width() / 2, textBounds.height() / 2, textPaint);
        }
    }

    private static final int TOP_LEFT = 1;
    private static final int TOP_RIGHT = 2;
    private static final int BOTTOM_LEFT = 3;
    private static final int BOTTOM_RIGHT = 4;

    /**
     * In every case the start point has the smaller x, so text along the path reads left to right.
     * Top-left and bottom-right rise at 45°, while top-right and bottom-left fall. A position
     * outside 1 to 4 leaves the previous endpoints in place.
     */
    private void updatePathPoints(float min, int layoutWidth, int layoutHeight) {
        switch (position) {
            case TOP_LEFT:
                startX = 0;
                startY = min;
                endX = min;
                endY = 0;
                break;
            case TOP_RIGHT:
                startX = layoutWidth - min;
                startY = 0;
                endX = layoutWidth;
                endY = min;
                break;
            case BOTTOM_LEFT:
                startX = 0;
                startY = layoutHeight - min;
                endX = min;
                endY = layoutHeight;
                break;
            case BOTTOM_RIGHT:
                startX = layoutWidth - min;
                startY = layoutHeight;
                endX = layoutWidth;
                endY = layoutHeight - min;
                break;
        }
    }


    /**
     * Rounds to the nearest pixel; at density 3, 40dp gives 120.5 and truncates to 120.
     */
    private int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding; at density 1.5, 23px gives 15.33 + 0.5 and
     * truncates to 15dp.
     */
    private int pxToDp(float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * The comparison is made in pixels, so two dp values that round to the same pixel size cause
     * no redraw.
     */
    public void setStrokeWidth(View view, int dp) {
        if (strokeWidth != dpToPx(dp)) {
            strokeWidth = dpToPx(dp);
            view.invalidate();
        }
    }

    public int getStrokeWidth() {
        return pxToDp(strokeWidth);
    }

    public void setLabelWidth(View view, int dp) {
        if (labelWidth != dpToPx(dp)) {
            labelWidth = dpToPx(dp);
            view.invalidate();
        }
    }

    public int getLabelWidth() {
        return pxToDp(labelWidth);
    }

    public void setShowLabel(View view, boolean showLabel) {
        if (this.showLabel != showLabel) {
            this.showLabel = showLabel;
            view.invalidate();
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Values outside 1 to 4 are silently ignored, which keeps updatePathPoints on a known corner.
     */
    public void setPosition(View view, int position) {
        if (this.position != position && position <= 4 && position >= 1) {
            this.position = position;
            view.invalidate();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Colours are stored as given, as ARGB ints, with no dp conversion.
     */
    public void setTextColor(View view, int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            view.invalidate();
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(View view, int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            view.invalidate();
        }
    }


    public String getText() {
        return text;
    }

    public void setText(View view, String text) {
        // The current text may be null when no text attribute was given. A null argument compares unequal and is stored.
        if (this.text == null || !this.text.equals(text)) {
            this.text = text;
            view.invalidate();
        }
    }


    public int getTextSize() {
        return pxToDp(textSize);
    }

    /**
     * The argument is taken in dp (not sp) and stored in pixels, matching getTextSize's conversion
     * back.
     */
    public void setTextSize(View view, int textSize) {
        if (this.textSize != dpToPx(textSize)) {
            this.textSize = dpToPx(textSize);
            view.invalidate();
        }
    }

}
