/*
 * Pull-to-refresh handler that reloads the discover page from a freshly built URL, with no other
 * state reset.
 */
package com.lorlenor.o2o.android.ui.nearby;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * 下拉刷新：重新加载发现页
 */
class RefreshListener implements XSwipeRefreshLayout.OnRefreshListener {

    private final NewNearbyFragment fragment;

    RefreshListener(NewNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.webView.loadUrl(fragment.buildUrl());
    }
}
