package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose screens refresh and load more; IXScrollViewListener is what such a screen
 * implements.
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
