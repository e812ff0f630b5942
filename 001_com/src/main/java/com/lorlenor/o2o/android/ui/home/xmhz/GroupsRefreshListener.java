/*
 * Pull-to-refresh listener that reloads the platform groups of XmhzRegimentFragment for the tab
 * position the fragment holds when the refresh fires.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * Pull to refresh of the platform groups.
 */
class GroupsRefreshListener implements XSwipeRefreshLayout.OnRefreshListener {
    private final XmhzRegimentFragment fragment;

    GroupsRefreshListener(XmhzRegimentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadGroups(fragment.tabPosition);
    }
}
