package com.lorlenor.o2o.android.ui.widget.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one are drawn smaller: full size in the middle, 85% one page away.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(1, Math.abs(position)));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
