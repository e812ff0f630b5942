package com.lorlenor.o2o.android.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 下拉头与内容回到原位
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
