package com.lorlenor.o2o.android.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Car cards next to the current one are drawn a little smaller, so the current card stands out.
 * The scale goes linearly from 1 in the centre to MIN_SCALE one page away and stays there.
 */
public class CarCardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // position 0.5 gives 1 - 0.1 * 0.5 = 0.95.
        float scale = 1 - (1 - MIN_SCALE) * Math.min(1f, Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
