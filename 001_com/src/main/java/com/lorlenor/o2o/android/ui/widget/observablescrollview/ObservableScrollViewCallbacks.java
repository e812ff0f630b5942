/*
 * Listener contract for scroll position changes and for the down, and up-or-cancel, touch events
 * with their scroll direction.
 */
package com.lorlenor.o2o.android.ui.widget.observablescrollview;

public interface ObservableScrollViewCallbacks {
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
    public void onDownMotionEvent();
    public void onUpOrCancelMotionEvent(ScrollState scrollState);

}
