package com.lorlenor.o2o.android.ui.widget.decentbanner;

import android.view.ViewTreeObserver;

/**
 * Attaches the banner's indicator to its pager once the indicator has been laid out, because the
 * dots are sized from the indicator's height. It runs once and then removes itself.
 */
public class IndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private DecentBanner banner;

    public IndicatorLayoutListener(DecentBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onGlobalLayout() {
        banner.indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        banner.indicator.attachToPager(banner.viewPager, banner.itemCount);
    }
}
