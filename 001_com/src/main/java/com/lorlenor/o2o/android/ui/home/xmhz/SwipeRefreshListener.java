package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * Pull to refresh: the web tab reloads its page; the groups list loads again.
 */
class SwipeRefreshListener implements XSwipeRefreshLayout.OnRefreshListener {
    private XmhzFragment fragment;
    private XmhzAutoGroupListActivity activity;

    SwipeRefreshListener(XmhzFragment fragment) {
        this.fragment = fragment;
    }

    SwipeRefreshListener(XmhzAutoGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (fragment != null) {
            fragment.webView.reload();
        } else {
            activity.requestGroupList();
        }
    }
}
