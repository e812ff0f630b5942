/*
 * Keeps the activity's pager in step with its tab strip: selecting a tab moves the shared
 * viewPager to the same index, while unselecting or reselecting does nothing.
 */
package com.lorlenor.o2o.android.ui.user;

import android.support.design.widget.TabLayout;

/**
 * A tapped tab shows its page.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final UserTabOrderActivity activity;

    TabSelectedListener(UserTabOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions and page indexes must match one to one, so tab 2 opens page 2.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
