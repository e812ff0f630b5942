/*
 * Retry after a failed first load: it shows the loading layout and reloads page 1.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

/**
 * 首页加载失败时点重试：重新加载第一页
 */
class ShopRetryClickListener implements View.OnClickListener {

    private final BusinessWashFragment fragment;

    ShopRetryClickListener(BusinessWashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Shown before the request, so the loading view covers the wait.
        fragment.loadingLayout.showLoading();
        fragment.loadShops(1);
    }
}
