/*
 * Reports a ScrollView's scroll position and touch gestures to callbacks, and can hand a downward
 * drag at the top to another view group. onInterceptTouchEvent marks the start of a gesture.
 * onScrollChanged reports each change with the firstScroll and dragging flags and tracks the
 * direction, and onTouchEvent reports the end of the gesture with that direction. Events go to the
 * single callbacks set by setScrollViewCallbacks and to each one in the added list. The gesture
 * fields are shared between the two touch methods.
 */
package com.lorlenor.o2o.android.ui.widget.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that reports its scroll position and touch gestures to ObservableScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView implements Scrollable {

    /**
     * Scroll Y of the last change, used only to tell the direction of the next one.
     */
    private int prevScrollY;
    private ObservableScrollViewCallbacks callbacks;
    private List<ObservableScrollViewCallbacks> callbackCollection;
    /**
     * Null until the scroll position first changes; equal positions leave it as it was.
     */
    private ScrollState scrollState;
    private boolean firstScroll;
    /**
     * True from a touch down until up or cancel, and set true only when there are callbacks.
     */
    private boolean dragging;
    private ViewGroup touchInterceptionViewGroup;
    private float lastTouchY;
    /**
     * Whether the current gesture has been handed to touchInterceptionViewGroup.
     */
    private boolean intercepted;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (hasNoCallbacks()) {
            return;
        }
        dispatchOnScrollChanged(t, firstScroll, dragging);
        // Only the first change after a touch down counts as the first scroll.
        if (firstScroll) {
            firstScroll = false;
        }
        // A growing scroll Y counts as UP: from 100 to 140 gives UP, and from 140 to 100 gives
        // DOWN.
        if (prevScrollY < t) {
            scrollState = ScrollState.UP;
        } else if (t < prevScrollY) {
            scrollState = ScrollState.DOWN;
        }
        prevScrollY = t;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // This is done here as well as in onTouchEvent, because a down that a child takes
            // reaches this method but not onTouchEvent.
            lastTouchY = ev.getY();
            intercepted = false;
        }
        // After clearScrollViewCallbacks the list is empty but not null, so this still counts as
        // having callbacks.
        if (!hasNoCallbacks() && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            dispatchOnDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen.
                float diffY = ev.getY() - lastTouchY;
                lastTouchY = ev.getY();
                // At the top, a downward drag is handed to the interception view group (for
                // example a parent that collapses a header), which then gets every following
                // event of the gesture.
                if (touchInterceptionViewGroup != null && (intercepted || (getCurrentScrollY() == 0 && diffY > 0))) {
                    if (!intercepted) {
                        intercepted = true;
                        // The group first gets a synthetic down at the current point, so it starts
                        // its own gesture there before the moves arrive.
                        MotionEvent down = MotionEvent.obtainNoHistory(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        dispatchToInterceptionViewGroup(down);
                        down.recycle();
                    }
                    dispatchToInterceptionViewGroup(ev);
                    // Returning before super.onTouchEvent keeps this view from scrolling with the
                    // move.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (intercepted) {
                    intercepted = false;
                    // The group gets the up or cancel so its gesture ends too; super.onTouchEvent
                    // still runs below.
                    dispatchToInterceptionViewGroup(ev);
                }
                dragging = false;
                if (!hasNoCallbacks()) {
                    // scrollState can still be null here if the position has not changed since the
                    // view was made.
                    dispatchOnUpOrCancelMotionEvent(scrollState);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the event into the view group's coordinates before handing it over.
     */
    private void dispatchToInterceptionViewGroup(MotionEvent ev) {
        // A copy is shifted and recycled, so the caller's event keeps its coordinates.
        MotionEvent event = MotionEvent.obtainNoHistory(ev);
        float offsetX = 0;
        float offsetY = 0;
        // Each view from this one up to, but not including, the group adds its offset in its
        // parent. For example, this view at top 100 in a parent at top 50 inside the group, with
        // no scroll, shifts y by 150, so y 10 becomes 160.
        for (View v = this; v != null && v != touchInterceptionViewGroup;
             v = (View) v.getParent()) {
            offsetX += v.getLeft() - v.getScrollX();
            offsetY += v.getTop() - v.getScrollY();
        }
        event.offsetLocation(offsetX, offsetY);
        touchInterceptionViewGroup.dispatchTouchEvent(event);
        event.recycle();
    }

    @Override
    public void scrollVerticallyTo(int y) {
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        if (callbackCollection == null) {
            callbackCollection = new ArrayList<>();
        }
        callbackCollection.add(listener);
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        if (callbackCollection != null) {
            callbackCollection.remove(listener);
        }
    }

    @Override
    public void clearScrollViewCallbacks() {
        if (callbackCollection != null) {
            callbackCollection.clear();
        }
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        touchInterceptionViewGroup = viewGroup;
    }

    private void dispatchOnDownMotionEvent() {
        if (callbacks != null) {
            callbacks.onDownMotionEvent();
        }
        if (callbackCollection != null) {
            for (ObservableScrollViewCallbacks callback : callbackCollection) {
                callback.onDownMotionEvent();
            }
        }
    }

    private void dispatchOnScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (callbacks != null) {
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        if (callbackCollection != null) {
            for (ObservableScrollViewCallbacks callback : callbackCollection) {
                callback.onScrollChanged(scrollY, firstScroll, dragging);
            }
        }
    }

    private void dispatchOnUpOrCancelMotionEvent(ScrollState scrollState) {
        if (callbacks != null) {
            callbacks.onUpOrCancelMotionEvent(scrollState);
        }
        if (callbackCollection != null) {
            for (ObservableScrollViewCallbacks callback : callbackCollection) {
                callback.onUpOrCancelMotionEvent(scrollState);
            }
        }
    }

    private boolean hasNoCallbacks() {
        return callbacks == null && callbackCollection == null;
    }
}
