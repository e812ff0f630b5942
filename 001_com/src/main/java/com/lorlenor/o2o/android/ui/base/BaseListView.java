package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BaseListView extends ListView {

    public BaseListView(Context context) {
      super(context);
    }
    public BaseListView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }
    /**
     * Same as BaseGridView: the list takes the full height of all its rows, so it can sit inside a
     * ScrollView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int expandSpec = MeasureSpec.makeMeasureSpec(
          Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
     super.onMeasure(widthMeasureSpec, expandSpec);
     }
}
