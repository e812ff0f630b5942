/*
 * Scroll listener that calls loadMore on the other-orders fragment once the last row becomes
 * visible during a downward scroll.
 */
package com.lorlenor.o2o.android.ui.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scrolling down to the last rows loads the next page.
 */
class OtherScrollListener extends RecyclerView.OnScrollListener {

    private final UserTabOtherFragment fragment;

    OtherScrollListener(UserTabOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The check repeats on each downward scroll event while the last row is visible, so
        // loadMore can be called several times in a row.
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            fragment.loadMore();
        }
    }
}
