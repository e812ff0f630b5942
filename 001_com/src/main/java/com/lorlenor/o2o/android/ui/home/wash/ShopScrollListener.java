/*
 * Asks the fragment to load more shops while the list scrolls down near its end.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 向下滚到离末尾 5 行以内时加载下一页
 */
class ShopScrollListener extends RecyclerView.OnScrollListener {

    private final BusinessWashFragment fragment;

    ShopScrollListener(BusinessWashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // For example, first visible 20 plus 8 children gives 28, which is at least 32 minus 5, so
        // loadMore runs; scrolling up (dy not above 0) never does.
        if (dy > 0 && layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount()
                >= layoutManager.getItemCount() - 5) {
            // Called on each qualifying scroll event, not once per page.
            fragment.loadMore();
        }
    }
}
