package com.lorlenor.o2o.android.ui.widget.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The loading footer of a RecyclerView whose adapter is a HeaderFooterAdapter.
 */
public class LoadingFooterUtil {

    /**
     * Shows the state in the list's footer, added on first use. A list with fewer than pageSize
     * rows is a single page and gets no footer, and so does a list without a HeaderFooterAdapter.
     * With NetWorkError a tap on the footer calls retry.
     */
    public static void setFooterState(Activity activity, RecyclerView recyclerView, int pageSize,
            LoadingFooter.FooterState state, View.OnClickListener retry) {
        if (!(recyclerView.getAdapter() instanceof HeaderFooterAdapter)) {
            return;
        }
        HeaderFooterAdapter adapter = (HeaderFooterAdapter) recyclerView.getAdapter();
        LoadingFooter footer = adapter.getFooterView() instanceof LoadingFooter ? (LoadingFooter) adapter.getFooterView() : null;
        if (footer == null && adapter.getItemCount() < pageSize) {
            return;
        }
        if (footer == null) {
            footer = new LoadingFooter(activity);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        if (state == LoadingFooter.FooterState.NetWorkError) {
            footer.setOnClickListener(retry);
        }
    }

    /**
     * The footer's state; Normal while the list has no footer.
     */
    public static LoadingFooter.FooterState getFooterState(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof HeaderFooterAdapter
                && ((HeaderFooterAdapter) recyclerView.getAdapter()).getFooterView() instanceof LoadingFooter) {
            return ((LoadingFooter) ((HeaderFooterAdapter) recyclerView.getAdapter()).getFooterView()).getState();
        }
        return LoadingFooter.FooterState.Normal;
    }
}
