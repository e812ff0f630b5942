/*
 * Asks XmhzTabDynamicFragment for the next page when the user scrolls down with the last item
 * visible. While the footer shows Loading no request is made, so repeated scroll events do not
 * start duplicate loads.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

/**
 * Scrolled to the last row: the next page, unless one is loading.
 */
class DynamicScrollListener extends RecyclerView.OnScrollListener {
    private final XmhzTabDynamicFragment fragment;

    DynamicScrollListener(XmhzTabDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast assumes a LinearLayoutManager; any other manager throws ClassCastException
        // here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Upward scrolls are ignored; with 10 items, the check passes once position 9 is the last
        // visible.
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1
                && LoadingFooterUtil.getFooterState(recyclerView) != LoadingFooter.FooterState.Loading) {
            fragment.loadMore();
        }
    }
}
