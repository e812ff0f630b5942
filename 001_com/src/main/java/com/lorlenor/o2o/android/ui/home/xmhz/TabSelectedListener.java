/*
 * Keeps the group's ViewPager and tab labels in step. Selecting a tab moves the pager to that
 * tab's position, marks its label selected and hides its badge. Unselecting a tab clears the mark.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.lorlenor.o2o.android.xmdd.R;

/**
 * A tab of the group: its label is marked selected and its "new" badge goes.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final XmhzTabGroupActivity activity;

    TabSelectedListener(XmhzTabGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
        View view = tab.getCustomView();
        // Tabs without a custom view still switch pages; only the label and badge updates are
        // skipped.
        if (view != null) {
            view.findViewById(android.R.id.text1).setSelected(true);
            // The badge is hidden on select and never shown again on unselect, so once a tab has
            // been visited its badge stays hidden.
            view.findViewById(R.id.new_badge).setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            view.findViewById(android.R.id.text1).setSelected(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
