/*
 * Draws one translucent white dot per banner page, plus an opaque white dot that slides between
 * them as the attached ViewPager scrolls. attachToPager sets the page count, builds the dots and
 * the selected dot, and registers a page-change listener bound to this view. onPageScrolled moves
 * the selected dot. onDraw paints all page dots into one layer and then paints the selected dot on
 * top. onMeasure sizes the view to fit exactly the row of dots.
 */
package com.lorlenor.o2o.android.ui.widget.decentbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CircleIndicator extends View {

    private final static String TAG = CircleIndicator.class.getSimpleName();

    /**
     * Both values are pixels converted from 6 dp in init; dotSize sets the measured height, and
     * the dots themselves are sized from the actual height.
     */
    private int dotSize = 0;

    private float dotSpacing;

    private int pageCount = 0;

    private List<Dot> dots;

    private Dot selectedDot;

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dots = new ArrayList<>();
        dotSize = dpToPx(6);
        dotSpacing = dpToPx(6);
    }

    private void createDots() {
        Dot dot;
        ShapeDrawable shapeDrawable;
        for (int i = 0; i < pageCount; i++) {
            OvalShape circle = new OvalShape();
            // Uses the current height, so before the first layout the height is 0 and the circles
            // are zero-sized.
            circle.resize(getHeight(), getHeight());
            shapeDrawable = new ShapeDrawable(circle);
            dot = new Dot(shapeDrawable);
            Paint paint = shapeDrawable.getPaint();
            // Alpha 66 of 255 gives roughly 26 % opaque white for pages that are not selected.
            paint.setColor(Color.argb(66, 255, 255, 255));
            paint.setAntiAlias(true);
            // The pitch is spacing plus height: with 12 px for both, dots sit at x = 0, 24, 48,
            // and so on.
            dot.setPosX((dotSpacing + getHeight()) * i);
            dots.add(dot);
        }
        // Requests layout because onMeasure derives its width from pageCount.
        requestLayout();
    }

    private void createSelectedDot() {
        OvalShape circle = new OvalShape();
        circle.resize(getHeight(), getHeight());
        ShapeDrawable shapeDrawable = new ShapeDrawable(circle);
        selectedDot = new Dot(shapeDrawable);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Order matters: pageCount must be set before createDots and onMeasure read it. createDots
     * appends to the existing list without clearing it.
     */
    public void attachToPager(ViewPager viewPager, int pageCount) {
        this.pageCount = pageCount;
        createDots();
        createSelectedDot();
        viewPager.addOnPageChangeListener(new IndicatorPageChangeListener(this));
    }

    // Moves the selected dot from the current page's dot towards the next one by the scroll offset.
    void onPageScrolled(int position, float positionOffset) {
        // With zero or one page, or before the dots exist, there is nothing to slide.
        if (pageCount <= 1 || selectedDot == null || dots.size() == 0) {
            return;
        }
        // Pager positions may exceed the page count, so they are folded into a dot index.
        position = position % pageCount;
        // On the last dot with a non-zero offset, the selected dot is not slid past the end and
        // stays where it was.
        if (dots.size() - 1 == position && positionOffset != 0) {
            return;
        }
        Dot dot = dots.get(position);
        // At position 1, offset 0.5 and a 24 px pitch, the dot sits at 24 + 12 = 36.
        selectedDot.setPosX(dot.getPosX() + (dotSpacing + getHeight()) * positionOffset);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws into an offscreen layer the size of the view, which restoreToCount then composites
        // back in one step.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG
        );
        // Page dots come first so the selected dot is painted over them.
        for (Dot dot : dots) {
            drawDot(canvas, dot);
        }
        if (selectedDot != null) {
            drawDot(canvas, selectedDot);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Translates to the dot's position so the drawable paints at the origin; save and restore keep
     * each translation from carrying over to the next dot.
     */
    private void drawDot(Canvas canvas, Dot dot) {
        canvas.save();
        canvas.translate(dot.getPosX(), dot.getPosY());
        Drawable drawable = dot.getDrawable();
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // n dots and n−1 gaps: 3 pages with 12 px dots and 12 px spacing give 3 × 24 − 12 = 60 px.
        int desiredWidth = (int) ((dotSpacing + dotSize) * pageCount - dotSpacing);
        int desiredHeight = dotSize;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    /**
     * posY is never changed, so every dot lies on the top edge.
     */
    private class Dot {

        private Drawable drawable;

        private float posX = 0;
        private float posY = 0;

        Dot(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        void setPosX(float posX) {
            this.posX = posX;
        }

        float getPosX() {
            return posX;
        }

        float getPosY() {
            return posY;
        }
    }

    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 6 dp at density 2.75 is
        // 16.5, which becomes 17.
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }
}
