/*
 * Animates a pull-to-refresh indicator drawn from a three-layer LayerDrawable (body, arrow,
 * avatar). The drawable must be set through setImageDrawable before any other method runs, because
 * every method touches those layers. While the user drags, setCurrentPlayTimeAtRatio seeks a scale
 * animator to follow the pull. On release, playReleaseAnimation shrinks the shape, and
 * playBounceAnimation animates the size property down to zero, driving setSize to reshape the
 * layer bounds, and then squashes and stretches the view. The animating flag and the shared
 * resetRunnable tie these steps together, and resetState clears both.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * 下拉刷新View
 */
public class XRefreshHeadView extends ImageView {
    private static final String TAG = XRefreshHeadView.class.getSimpleName();

    /**
     * 1 shows the avatar layer and any other value shows the arrow; see setAvatarVisible.
     */
    int avatarVisible = 1;
    Drawable bodyDrawable;
    private Drawable arrowDrawable;
    private Drawable avatarDrawable;
    private ObjectAnimator scaleAnimator;
    /**
     * True while a pull animator exists for the current drag; resetState clears it so the next
     * drag rebuilds the animator.
     */
    private boolean animating = false;
    private int size = 0;
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private LayerDrawable layerDrawable;
    /**
     * Both are copied from the layer bounds whenever the layout changes, then mutated in place by
     * setSize; layoutBottom keeps the original bottom edge.
     */
    private Rect initialBounds;
    private Rect targetBounds;
    private int layoutBottom;
    /**
     * A single shared instance, so removeCallbacks can cancel a pending post of it.
     */
    private Runnable resetRunnable = new ResetRunnable(this);

    public XRefreshHeadView(Context context) {
        this(context, null);
    }

    public XRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A pivot near the bottom makes the shape grow upward from its base. The animator is only
     * built here and never started, so it is driven by seeking.
     */
    public void setupPullAnimator() {
        resetState();

        ViewCompat.setPivotX(this, getWidth() / 2);
        ViewCompat.setPivotY(this, getHeight() * 0.9f);
        ViewCompat.setScaleX(this, 0.0f);
        ViewCompat.setScaleY(this, 0.0f);

        bodyDrawable.setAlpha(255);
        avatarDrawable.setAlpha(0);
        arrowDrawable.setAlpha(0);

        final PropertyValuesHolder scaleXPropertyHolder = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 0.3f, 0.3f);
        final PropertyValuesHolder scaleYPropertyHolder = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 0.3f, 1.2f);
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXPropertyHolder, scaleYPropertyHolder).setDuration(400);
    }

    /**
     * ratio is the pull fraction from 0 to 1, mapped onto the 400 ms animator. The default
     * accelerate-decelerate interpolator is symmetric, so ratio 0.5 seeks to 200 ms and lands
     * exactly on the middle keyframe, scale 0.3 by 0.3. Ratio 1 gives 0.3 by 1.2.
     */
    public void setCurrentPlayTimeAtRatio(final float ratio) {
        if (!animating) {
            setupPullAnimator();
            animating = true;
        }

        final long playTime = (long) (400 * ratio);
        scaleAnimator.setCurrentPlayTime(playTime);
    }

    /**
     * Starts from the fully pulled shape (0.3 by 1.2) however far the drag went, and shrinks it to
     * 0.1 by 0.5 over 200 ms.
     */
    public void playReleaseAnimation() {
        bodyDrawable.setAlpha(255);
        avatarDrawable.setAlpha(0);
        arrowDrawable.setAlpha(0);

        ViewCompat.setScaleX(this, 0.3f);
        ViewCompat.setScaleY(this, 1.2f);

        final PropertyValuesHolder scaleXPropertyHolder = PropertyValuesHolder.ofFloat("scaleX", 0.3f, 0.1f);
        final PropertyValuesHolder scaleYPropertyHolder = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 0.5f);
        final ObjectAnimator releaseAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXPropertyHolder, scaleYPropertyHolder).setDuration(200);
        releaseAnimator.addListener(new ReleaseAnimatorListener(this));
        releaseAnimator.start();
    }

    /**
     * Runs two animators in sequence. First, size falls from the measured height to 0 over 400 ms,
     * with ObjectAnimator calling setSize on every frame. Then a 600 ms squash-and-stretch plays
     * about the centre and ends at scale 1.
     */
    public void playBounceAnimation() {
        ViewCompat.setPivotX(this, getMeasuredWidth() / 2);
        ViewCompat.setPivotY(this, getMeasuredHeight() / 2);

        final PropertyValuesHolder scaleXPropertyHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f, 0.8f, 1.4f, 0.9f, 1.0f);
        final PropertyValuesHolder scaleYPropertyHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.5f, 1.1f, 0.8f, 1.1f, 1.0f);
        final ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXPropertyHolder, scaleYPropertyHolder).setDuration(600);

        final ValueAnimator resizeAnimator = ObjectAnimator.ofInt(this, "size", this.getMeasuredHeight(), 0);
        resizeAnimator.setDuration(400);
        resizeAnimator.setInterpolator(decelerateInterpolator);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(resizeAnimator, scaleAnimator);
        animatorSet.start();
    }

    /**
     * Posts a new runnable each time, so removeCallbacks(resetRunnable) does not cancel it.
     */
    public void postReset() {
        postDelayed(new DelayedResetRunnable(this), 400);
    }

    /**
     * Any hide resets the animation state, so the next drag starts from a fresh pull animator.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            resetState();
        }
    }

    /**
     * Leaves the body alpha untouched; only the avatar and arrow are hidden.
     */
    public void resetState() {
        animating = false;
        removeCallbacks(resetRunnable);
        avatarDrawable.setAlpha(0);
        arrowDrawable.setAlpha(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(resetRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * The cast is unchecked, so the drawable must be a LayerDrawable with at least three layers in
     * body, arrow, avatar order. All three start fully transparent.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        layerDrawable = (LayerDrawable) drawable;
        bodyDrawable = layerDrawable.getDrawable(0);
        arrowDrawable = layerDrawable.getDrawable(1);
        avatarDrawable = layerDrawable.getDrawable(2);

        bodyDrawable.setAlpha(0);
        avatarDrawable.setAlpha(0);
        arrowDrawable.setAlpha(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Saved bounds are refreshed only when the layout changes, so setSize needs a completed
        // layout before it runs.
        if (changed) {
            initialBounds = layerDrawable.copyBounds();
            targetBounds = layerDrawable.copyBounds();

            layoutBottom = targetBounds.bottom;
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * Branches on size. A size equal to the height is the full-size state, 0 schedules the reset,
     * and any size up to an eighth of the height shrinks the body; sizes in between leave the body
     * as it was. With height 160 and size 10, the body becomes left 10, top 19, right and bottom
     * layoutBottom - 10.
     */
    public void setSize(final int size) {
        this.size = size;

        if (getHeight() == size) {
            avatarDrawable.setAlpha(255);
            bodyDrawable.setBounds(0, 0, 0, 0);
            avatarDrawable.setBounds(0, 0, 0, 0);
            setScaleX(1);
            setScaleY(1);
            removeCallbacks(resetRunnable);
        } else if (size == 0) {
            removeCallbacks(resetRunnable);
            post(resetRunnable);
        } else if (size <= getHeight() / 8) {//气球变小
            //设置气球大小
            targetBounds.bottom = layoutBottom - size;
            targetBounds.top = size * 2 - 1;
            targetBounds.left = size;
            targetBounds.right = layoutBottom - size;
            bodyDrawable.setBounds(targetBounds);
        }

        //Animate avatar along with bounds change
        if (initialBounds != null) {
            initialBounds.top = size;// 动态使得logo坐标变换，使logo跟随气球大小而变化;
            initialBounds.left = size / 2;
            initialBounds.right = layoutBottom - size / 2;
            avatarDrawable.setBounds(initialBounds);
        }

        invalidate();
    }

    public int getAvatarVisible() {
        return avatarVisible;
    }

    /**
     * Exactly one of the avatar and arrow layers is made fully opaque; the other is hidden.
     */
    public void setAvatarVisible(int visible) {
        this.avatarVisible = visible;
        if (visible == 1) {
            avatarDrawable.setAlpha(255);
            arrowDrawable.setAlpha(0);
        } else {
            avatarDrawable.setAlpha(0);
            arrowDrawable.setAlpha(255);
        }
    }
}
