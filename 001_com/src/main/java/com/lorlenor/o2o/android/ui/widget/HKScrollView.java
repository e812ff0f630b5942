/*
 * ScrollView that forwards every scroll change to an optional listener and tells a second listener
 * when the vertical position crosses a threshold. The threshold mImageH defaults to 180dp and can
 * be replaced. The crossing check compares the old and new Y, so the navigation-bar callback fires
 * once per crossing, not on every scroll step.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ScrollView;

public class HKScrollView extends ScrollView {
    private OnScrollUpdateNavigationBarListener mOnScrollUpdateNavigationBarListener;
    private OnScrollChangedListener             mOnScrollChangedListener;
    /**
     * This initializer runs after the superclass constructor, so getResources() is already usable
     * here. At density 2 the value is 360px.
     */
    int mImageH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());

    public HKScrollView(Context context) {
        super(context);
    }

    public HKScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    public void setOnScrollUpdateNavigationBarListener(OnScrollUpdateNavigationBarListener onScrollUpdateNavigationBarListener) {
        mOnScrollUpdateNavigationBarListener = onScrollUpdateNavigationBarListener;
    }

    public int getmImageH() {
        return mImageH;
    }

    public void setmImageH(int mImageH) {
        this.mImageH = mImageH;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        Log.d("HKScrollView", "x: " + x + "   Y: " + y + "   oldX: " + oldX + "  oldY: " + oldY);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(x, y, oldX, oldY);
        }
        if (mOnScrollUpdateNavigationBarListener != null) {
            // The callback fires only on a crossing. With a threshold of 360, moving from 350 to
            // 370 sends true, and moving from 370 to 380 sends nothing. A fling from 0 to 900
            // still sends true because only the old and new values are compared.
            if (oldY < mImageH && y >= mImageH) {
                mOnScrollUpdateNavigationBarListener.onScrollUpdateNavigationBar(true);
            } else if (oldY >= mImageH && y < mImageH) {
                mOnScrollUpdateNavigationBarListener.onScrollUpdateNavigationBar(false);
            }
        }

    }

    public interface OnScrollUpdateNavigationBarListener {
        public void onScrollUpdateNavigationBar(boolean addAlph);
    }

    public interface OnScrollChangedListener {
        public void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
