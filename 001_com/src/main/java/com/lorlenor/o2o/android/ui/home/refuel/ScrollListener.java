/*
 * On every scroll event, asks for more records once the last visible row is the adapter's final
 * item; it assumes a LinearLayoutManager and can fire repeatedly while the bottom stays visible.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 滚动到最后一行时加载下一页
 */
class ScrollListener extends RecyclerView.OnScrollListener {

    private final RefuelRecordActivity activity;

    ScrollListener(RefuelRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // For example, with 20 items the final index is 19, so loadMore runs whenever position 19
        // is visible.
        if (manager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
            activity.loadMore();
        }
    }
}
