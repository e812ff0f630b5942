/*
 * Contract for a vertically scrollable view that scrolls to and reports a Y offset, manages scroll
 * callback listeners by adding, removing or clearing them, and takes a parent view group for touch
 * interception.
 */
package com.lorlenor.o2o.android.ui.widget.observablescrollview;

import android.view.ViewGroup;

public interface Scrollable {

    public void scrollVerticallyTo(int y);

    public int getCurrentScrollY();

    /**
     * Set the callback listener.
     * 不推荐使用同名方法
     */
    @Deprecated
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);
    /**
     * Add the callback listener.
     */
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) ;

    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    public void clearScrollViewCallbacks();

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
