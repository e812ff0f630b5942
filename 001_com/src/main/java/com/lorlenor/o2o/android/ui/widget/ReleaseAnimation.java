/*
 * Scales the refresh head from full size down to zero on both axes as the animation runs.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the head to nothing.
 */
class ReleaseAnimation extends Animation {

    private final XSwipeRefreshLayout layout;

    ReleaseAnimation(XSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The scale is 1 minus the progress, e.g. 0.75 a quarter of the way through.
        ViewCompat.setScaleX(layout.refreshHeadView, 1 - interpolatedTime);
        ViewCompat.setScaleY(layout.refreshHeadView, 1 - interpolatedTime);
    }
}
