/*
 * Turns the view into a scratch card. On the first draw it builds an off-screen ARGB bitmap
 * covered with a background image. Touch moves add line segments to one shared path, and each draw
 * erases that path from the bitmap with DST_OUT before copying the bitmap to the screen. When a
 * finger lifts, a new thread waits a second, erases the path again with a filled style and samples
 * the bitmap. If more than half the samples are transparent, it sets scratchDone and posts an
 * invalidate, so later draws call onScratchComplete instead of drawing.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.xmdd.R;

public class ScratchOutView extends View {

    /**
     * Set by the worker thread once over half the sampled pixels are clear; after that every
     * onDraw skips drawing and fires onScratchComplete again.
     */
    boolean scratchDone;
    /**
     * Off-screen layer sized to the view at the first onDraw; erased pixels become transparent, so
     * whatever lies behind the view shows through.
     */
    Bitmap bitmap;
    private Paint paint;
    /**
     * Holds every stroke since construction and is never reset here, so each draw erases the whole
     * history again.
     */
    private Path path;
    /**
     * Draws into bitmap; staying null until the first onDraw is what triggers the lazy creation
     * there.
     */
    private Canvas canvas;
    private TouchCallBack touchCallBack;
    /**
     * Previous touch position, used to drop moves of 3 px or less.
     */
    private int lastX;
    private int lastY;

    public ScratchOutView(Context context) {
        this(context, null);
    }

    public ScratchOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();
        paint = new Paint();
        setupPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Deferred to the first draw because the view's size is known only after layout; the
        // bitmap is not rebuilt if the size changes later.
        if (this.canvas == null) {
            int width = getWidth();
            int height = getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
            // A null source rect takes the whole image, which is stretched to fill the bitmap.
            this.canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gift_coupon_gua_bg),
                    null, new RectF(0, 0, width, height), null);
        }
        if (!scratchDone) {
            // Erases into the field canvas, then draws the result on the screen canvas passed in
            // as the parameter.
            eraseScratch();
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            if (null != touchCallBack) {
                touchCallBack.onScratchComplete();
            }
        }
    }

    private void setupPaint() {
        // DST_OUT uses only the paint's alpha, so the opaque colour fully clears what it touches,
        // and the 25 dp width sets how wide each swipe clears.
        paint.setColor(Color.parseColor("#c0c0c0"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtils.dpToPx(25.0F));
    }

    private synchronized void eraseScratch() {
        paint.setStyle(Paint.Style.STROKE);
        // DST_OUT scales the destination by one minus the source alpha, so every pixel under the
        // opaque path becomes transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(path, paint);
    }

    private Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The one-second wait runs on the worker thread, not the UI thread.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int x1 = 0, y1 = 0;
            float area = 0;
            synchronized (ScratchOutView.this) {
                // Filling also clears areas the strokes enclose, so a circled region counts as
                // scratched; STROKE is restored for the next touch draw.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                // Sample every 3rd column and every 2nd row; count the erased (transparent) pixels
                for (x1 = 0, y1 = 0; x1 < bitmap.getWidth(); x1 += 3) {
                    for (y1 = 0; y1 < bitmap.getHeight(); y1 += 2) {
                        if (bitmap.getPixel(x1, y1) == Color.TRANSPARENT) {
                            area++;
                        }
                    }
                }
            }
            // Example: a 300x200 bitmap samples 100 columns by 100 rows, giving 10,000 points, so
            // more than 5,000 transparent samples marks the card done.
            float newArea = (bitmap.getWidth() / 3) * (bitmap.getHeight() / 2);
            if ((area * 100 / newArea) > 50) {
                scratchDone = true;
                // invalidate has to run on the UI thread, so it is posted; the redraw it triggers
                // takes the scratchDone branch of onDraw.
                ScratchOutView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                path.moveTo(lastX, lastY);
                if (null != touchCallBack) {
                    touchCallBack.onScratchStart();
                }
                // Keeps a scrolling parent from taking over the gesture while scratching;
                // ACTION_UP gives it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs(x - lastX);
                int dy = Math.abs(y - lastY);
                // A move of 3 px or less on both axes adds no segment, though the last position is
                // updated either way.
                if (dx > 3 || dy > 3) {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Each finger lift starts a separate thread to run the coverage check.
                new Thread(finishTask).start();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every event redraws, so new segments are erased at once; returning true keeps the rest
        // of the gesture coming to this view.
        invalidate();
        return true;
    }

    public TouchCallBack getTouchCallBack() {
        return touchCallBack;
    }

    public void setTouchCallBack(TouchCallBack touchCallBack) {
        this.touchCallBack = touchCallBack;
    }

    /**
     * onScratchStart fires on each ACTION_DOWN; onScratchComplete fires on each draw after the
     * threshold is crossed.
     */
    public interface TouchCallBack {
        void onScratchStart();

        void onScratchComplete();
    }
}
