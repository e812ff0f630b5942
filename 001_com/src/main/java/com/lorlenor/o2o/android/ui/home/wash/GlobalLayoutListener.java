/*
 * Runs once after the first layout and applies the current scroll position to the title bar
 * through the activity's onScrollChanged.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.ViewTreeObserver;

/**
 * 首次布局后按当前滚动位置设定标题栏，只执行一次
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BusinessDetailsActivity activity;

    GlobalLayoutListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layouts do not run it again.
        activity.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Scroll Y is read after layout, when the scroll view has a real position.
        activity.onScrollChanged(activity.scrollView.getCurrentScrollY(), false, false);
    }
}
