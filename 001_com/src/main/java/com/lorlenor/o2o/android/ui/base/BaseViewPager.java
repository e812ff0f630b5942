/*
 * ViewPager subclass that adds no behaviour of its own; both constructors pass straight to
 * ViewPager's.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
      super(context);
    }
    public BaseViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
}
