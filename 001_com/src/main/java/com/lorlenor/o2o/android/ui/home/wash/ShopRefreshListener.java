/*
 * Pull-to-refresh loads page 1 again; ShopsLoadCallback then replaces the list.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * 下拉刷新：重新加载第一页
 */
class ShopRefreshListener implements XSwipeRefreshLayout.OnRefreshListener {

    private final BusinessWashFragment fragment;

    ShopRefreshListener(BusinessWashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Page 1, so the reply replaces the list instead of appending to it.
        fragment.loadShops(1);
    }
}
