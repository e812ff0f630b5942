/*
 * A GridView whose measured height covers every row rather than being limited by its parent's
 * height constraint.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BaseGridView extends GridView {

    public BaseGridView(Context context) {
      super(context);
    }
    public BaseGridView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }
    /**
     * The size is shifted right by two because a MeasureSpec keeps its mode in the top two bits,
     * so only 30 bits can hold the size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // let the grid grow to show all rows
      int expandSpec = MeasureSpec.makeMeasureSpec(
          Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
     // Only the height spec is replaced; the parent's width constraint passes through unchanged.
     super.onMeasure(widthMeasureSpec, expandSpec);
     }
}
