package com.lorlenor.o2o.android.ui.widget.decentbanner;

import android.support.v4.view.ViewPager;

/**
 * Passes the pager's scroll position to the indicator, which moves its white dot with it.
 */
public class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

    private CircleIndicator indicator;

    public IndicatorPageChangeListener(CircleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
