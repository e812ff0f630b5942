/*
 * Retry handler for the history list footer. It puts the footer back into its loading state, then
 * asks the activity for the page at its current cursor.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

/**
 * 下一页加载失败后点击列表底部重试：重新加载这一页
 */
class FooterRetryClickListener implements View.OnClickListener {

    private final RescueHistoryActivity activity;

    FooterRetryClickListener(RescueHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingFooterUtil.setFooterState(activity, activity.recyclerView, 10, LoadingFooter.FooterState.Loading, null);
        // Passing cursorId rather than 0 asks for a following page; 0 is what refresh and the
        // first-load retry pass.
        activity.loadPage(activity.cursorId);
    }
}
