/*
 * Asks the history page for more records when the list is dragged downward and can scroll no
 * further down.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滑到底时加载下一页
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final RescueHistoryActivity activity;

    LoadMoreScrollListener(RescueHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy > 0 ignores upward and zero-distance scroll calls; canScrollVertically(1) is false
        // once the bottom is reached.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            activity.loadMore();
        }
    }
}
