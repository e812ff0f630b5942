/*
 * TextView that scrolls its text as a marquee. startScroll() switches it to one line with marquee
 * ellipsizing, and isFocused() always returning true lets the marquee run even when the view lacks
 * real focus.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字跑马灯TextView
 *
 */
public class MarqueeView extends TextView{

    public MarqueeView(Context context){
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean isFocused() {// 重写isFocused()方法，始终返回true，跑马灯的前提
        return true;
    }

    /**
     * Scrolls the text round and round on one line.
     */
    public void startScroll() {
        setSingleLine();
        setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
        // Selecting the view, with marquee ellipsizing set, is what starts the scrolling
        // animation.
        setSelected(true);
    }
}
