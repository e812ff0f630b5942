/*
 * Shows a snapshot of a sibling ViewPager drawn through a deformable mesh, and animates that mesh
 * toward a target point. playAnimation first finds the ViewPager among the parent's children, then
 * prepareMesh captures it as a bitmap, picks the target (the anchor view's centre, or the screen
 * centre), and builds a 40 by 40 MeshGrid in bitmap coordinates. A MeshAnimation then runs for 600
 * ms and passes integer steps from 0 to 41 to a MeshValueListener bound to this view. onDraw
 * paints the bitmap through the mesh vertices once a bitmap exists, so the view draws nothing
 * before the first playAnimation.
 */
package com.lorlenor.o2o.android.ui.widget.animation.indrawing;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.ImageUrls;

import java.lang.ref.WeakReference;

public class MeshView extends View {

    /**
     * Created only in prepareMesh, right after the bitmap is captured; onDraw reads it only when
     * the bitmap is non-null.
     */
    MeshGrid mesh;

    /**
     * Screen centre by default; prepareMesh replaces it with the anchor's centre in window
     * coordinates when the anchor is still reachable.
     */
    private int centerX, centerY;

    private Bitmap bitmap;

    private Paint paint;

    /**
     * Held weakly so this view does not keep the anchor alive. prepareMesh dereferences the
     * reference itself, so setAnchorView must be called (null is allowed) before playAnimation.
     */
    private WeakReference<View> anchorRef;

    /**
     * Cached by findViewPager after the first successful search and never cleared afterwards.
     */
    private View viewPager;

    public MeshView(Context context) {
        super(context);
        initCenter();
    }

    public MeshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCenter();
    }

    public MeshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCenter();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MeshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCenter();
    }

    private void initCenter() {
        centerX = DensityUtils.getScreenWidth() / 2;
        centerY = DensityUtils.getScreenHeight() / 2;
    }

    public void setAnchorView(@Nullable View anchorView) {
        anchorRef = new WeakReference<>(anchorView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the bitmap warped by the mesh's vertex array, starting at vertex offset 0, with no
        // per-vertex colours.
        if (bitmap != null)
            canvas.drawBitmapMesh(bitmap, mesh.getMeshWidth(), mesh.getMeshHeight(), mesh.getVerts(), 0, null, 0, paint);
    }

    /**
     * Scans the parent's direct children in order and keeps the first ViewPager it finds; the
     * parent must be a ViewGroup for the cast to succeed.
     */
    private void findViewPager() {
        if (viewPager != null)
            return;

        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewPager) {
                viewPager = child;
                break;
            }
        }
    }

    private void prepareMesh() {
        // Takes a new snapshot on every run, so each animation shows the pager's current content.
        bitmap = ImageUrls.viewToBitmap(viewPager);

        View anchorView = anchorRef.get();
        if (anchorView != null) {
            // Centre is the window position plus half the size: an anchor at (100, 300) that is 80
            // by 40 gives a centre of (140, 320).
            int[] location = new int[]{0, 0};
            anchorView.getLocationInWindow(location);
            centerX = location[0] + anchorView.getWidth() / 2;
            centerY = location[1] + anchorView.getHeight() / 2;
        }

        // The bitmap is assumed to sit centred horizontally and centred then shifted 20 dp down
        // vertically. The subtraction is integer division before the float conversion: a 1080
        // screen with a 1000 bitmap gives bitmapX 40.
        float bitmapX = (DensityUtils.getScreenWidth() - bitmap.getWidth()) / 2;
        float bitmapY = (DensityUtils.getScreenHeight() - bitmap.getHeight()) / 2 + DensityUtils.dp2px(20.0F);

        paint = new Paint();
        mesh = new MeshGrid(40, 40);
        mesh.setBitmapSize(bitmap.getWidth(), bitmap.getHeight());
        // Converts the window-space target into bitmap space by removing that offset, e.g. centreX
        // 540 minus bitmapX 40 gives 500.
        mesh.setTargetPoint(centerX - bitmapX, centerY - bitmapY);
        mesh.buildMeshes(bitmap.getWidth(), bitmap.getHeight());
    }

    public void playAnimation(Animation.AnimationListener listener) {
        Animation animation = getAnimation();
        // A call made while an animation is still running is ignored, so overlapping runs cannot
        // rebuild the mesh mid-animation.
        if (animation == null || animation.hasEnded()) {
            findViewPager();
            prepareMesh();
            // Counts forward from 0 to 41 over 600 ms; the listener, if given, receives start and
            // end callbacks.
            MeshAnimation myAnimation = new MeshAnimation(0, 41, false, new MeshValueListener(this));
            myAnimation.setDuration(600);
            if (listener != null) {
                myAnimation.setAnimationListener(listener);
            }
            startAnimation(myAnimation);
        }
    }

    /**
     * Animation that turns interpolated time into an integer between startValue and endValue and
     * hands it to a ValueListener on every frame.
     */
    static class MeshAnimation extends Animation {

        private int startValue, endValue;
        private boolean reverse;
        private ValueListener listener;

        public MeshAnimation(int startValue, int endValue, boolean reverse, ValueListener listener) {
            this.startValue = startValue;
            this.endValue = endValue;
            this.reverse = reverse;
            this.listener = listener;
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            return super.getTransformation(currentTime, outTransformation);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Forward with 0 to 41 at time 0.5 gives (int) 20.5 = 20, and time 1.0 gives 41.
            // Reverse uses 1 minus time, so it runs from 41 back to 0.
            int value;
            if (reverse)
                value = (int) (startValue + (endValue - startValue) * (1 - interpolatedTime));
            else
                value = (int) (startValue + (endValue - startValue) * interpolatedTime);
            if (listener != null) {
                listener.onValueChanged(value);
            }
        }

        public interface ValueListener {
            void onValueChanged(int value);
        }
    }

    /**
     * No-op listener for callers that need to pass one but ignore the callbacks.
     */
    public static class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}
    }
}
