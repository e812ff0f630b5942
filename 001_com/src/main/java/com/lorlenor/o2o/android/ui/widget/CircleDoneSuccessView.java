/*
 * Animates a success mark: a ring sweeps clockwise from the top, and then a tick is traced inside
 * it. startHookAnimator runs a single value from 0 to 2 over 800 ms, stores it in progress and
 * invalidates the view on each frame. onDraw rebuilds both shapes from progress and the padded
 * size on every pass, so the mark scales with the view. Detaching the view cancels the animator.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Success mark: a green ring is drawn round, then a tick inside it. startHookAnimator plays both
 * from the start; before it is called nothing is drawn.
 */
public class CircleDoneSuccessView extends View {

    private static final int COLOR = Color.parseColor("#15AC1F");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF ringRect = new RectF();

    private final Path hookPath = new Path();

    private final Path hookSegment = new Path();

    private final PathMeasure pathMeasure = new PathMeasure();

    /**
     * 0 to 1 draws the ring, 1 to 2 the tick.
     */
    private float progress = 0f;

    /**
     * The animator is kept so that a restart or a detach can cancel the running animation.
     */
    private ValueAnimator animator;

    public CircleDoneSuccessView(Context context) {
        super(context);
        init();
    }

    public CircleDoneSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleDoneSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The paint uses stroke style with round caps and joins. Its width is set on each draw from
     * the view size.
     */
    private void init() {
        paint.setColor(COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void startHookAnimator() {
        // A running animation is cancelled first so that two animators do not both write progress.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 2f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn before the animation starts, or when padding leaves no room.
        if (size <= 0 || progress <= 0f) {
            return;
        }
        // The stroke is a twentieth of the size, so a 60 px view draws a 3 px line.
        float stroke = size / 20f;
        paint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius keeps one stroke width inside the edge: a size of 60 gives a stroke of 3 and
        // a radius of 27.
        float radius = size / 2f - stroke;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep is capped at 360 degrees, so the ring stays whole while progress runs from 1
        // to 2. At progress 0.5 the ring spans 180 degrees from the top.
        canvas.drawArc(ringRect, -90, 360 * Math.min(1f, progress), false, paint);

        if (progress > 1f) {
            hookPath.reset();
            // The tick's points scale with the radius. At radius 27 the tick starts 13.5 px left
            // of centre, goes down to 2.7 px left and 10.8 px below, then up to 13.5 px right and
            // 8.1 px above.
            hookPath.moveTo(cx - radius * 0.5f, cy);
            hookPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
            hookPath.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            pathMeasure.setPath(hookPath, false);
            hookSegment.reset();
            // progress minus 1 is the drawn fraction of the tick's length, so 1.5 draws its first
            // half. startWithMoveTo keeps the segment as a single stroke.
            pathMeasure.getSegment(0, pathMeasure.getLength() * (progress - 1f), hookSegment, true);
            canvas.drawPath(hookSegment, paint);
        }
    }
}
