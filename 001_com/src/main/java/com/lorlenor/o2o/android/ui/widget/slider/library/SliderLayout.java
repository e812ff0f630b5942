package com.lorlenor.o2o.android.ui.widget.slider.library;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlenor.o2o.android.ui.widget.slider.library.item.SliderItem;

import java.util.List;

/**
 * The slider library's SliderLayout, filled with a whole list of items at once.
 */
public class SliderLayout extends com.daimajia.slider.library.SliderLayout {

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these items in place of the ones shown. */
    public void setSlider(List<SliderItem> items) {
        removeAllSliders();
        for (SliderItem item : items) {
            addSlider(item);
        }
    }
}
