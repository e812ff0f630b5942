package com.lorlenor.o2o.android.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the head and the content from fromOffsetTop back to rest, the head hidden above the top.
 */
class ReturnToRefreshAnimation extends Animation {

    private final XSwipeRefreshLayout layout;

    ReturnToRefreshAnimation(XSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        layout.setAnimationProgress(interpolatedTime);
    }
}
