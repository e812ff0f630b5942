package com.lorlenor.o2o.android.ui;

import android.support.v4.view.ViewPager;

/**
 * Swiping on to the last guide page leaves the guide for home.
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final GuidePagesActivity activity;

    GuidePageChangeListener(GuidePagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == activity.pager.getAdapter().getCount() - 1) {
            activity.goHome();
        }
    }
}
