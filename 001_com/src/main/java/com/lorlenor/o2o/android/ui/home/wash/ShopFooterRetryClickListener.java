/*
 * Retries the page that failed: it sets the list footer to loading and asks the fragment to load
 * fragment.page again.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

/**
 * 下一页加载失败时点列表底部：重新加载该页
 */
class ShopFooterRetryClickListener implements View.OnClickListener {

    private final BusinessWashFragment fragment;

    ShopFooterRetryClickListener(BusinessWashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoadingFooterUtil.setFooterState(fragment.getActivity(), fragment.recyclerView, 10,
                LoadingFooter.FooterState.Loading, null);
        // page only advances on success in ShopsLoadCallback, so it still names the failed page.
        fragment.loadShops(fragment.page);
    }
}
