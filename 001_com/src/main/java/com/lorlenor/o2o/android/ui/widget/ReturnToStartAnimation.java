/*
 * Moves the refresh head between two offsets in step with the animation's progress.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the head and the content from fromOffsetTop to the position where the refresh runs.
 */
class ReturnToStartAnimation extends Animation {

    private final XSwipeRefreshLayout layout;

    ReturnToStartAnimation(XSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With a custom start, the end is totalDragDistance alone; otherwise the head's original
        // offset is added to it.
        int end = layout.usingCustomStart ? (int) layout.totalDragDistance
                : (int) (layout.totalDragDistance + layout.originalOffsetTop);
        // E.g. going from 200 toward 120, halfway gives 160; the shift passed on is that value
        // minus the head's current top.
        int top = layout.fromOffsetTop + (int) ((end - layout.fromOffsetTop) * interpolatedTime);
        layout.setTargetOffsetTopAndBottom(top - layout.refreshHeadView.getTop(), false);
    }
}
