/*
 * Draws its text twice with bold, anti-aliased paints, first as a fixed-colour outline and then as
 * a fixed-colour fill on top, so the text appears outlined. Each pass lays the text out in a
 * StaticLayout as wide as the canvas. super.onDraw is never called, so these passes replace
 * TextView's own text drawing.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义描边TextView
 */

public class StrokeTextView extends TextView {

    private TextPaint strokePaint = new TextPaint();
    private TextPaint fillPaint = new TextPaint();

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Outline thickness is a fifth of the text size, capped at 7 px; for example 30 px text
        // gives 6, and 50 px text gives 10, capped to 7.
        int strokeWidth = Math.min((int) (getTextSize() / 5), 7);
        strokePaint.setARGB(0xff, 0xbe, 0x16, 0x16);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        // The scale is copied only here, so a later setTextScaleX call does not reach these
        // paints.
        strokePaint.setTextScaleX(getTextScaleX());

        fillPaint.setARGB(0xff, 0xf6, 0xec, 0x4d);
        fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
        fillPaint.setAntiAlias(true);
        fillPaint.setTextScaleX(getTextScaleX());
    }

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(@NonNull Canvas canvas) {
        canvas.save();
        // The size is read again on every draw, so setTextSize changes do take effect.
        strokePaint.setTextSize(getTextSize());
        fillPaint.setTextSize(getTextSize());

        // Both layouts share text, width and alignment so their glyphs line up; they draw at the
        // canvas origin, so padding and gravity are not applied.
        StaticLayout strokeLayout = new StaticLayout(getText(), strokePaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);

        StaticLayout fillLayout = new StaticLayout(getText(), fillPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);

        strokeLayout.draw(canvas);
        // The fill goes second so it covers the inner half of the stroke and leaves only the outer
        // edge visible.
        fillLayout.draw(canvas);
        canvas.restore();
    }
}
