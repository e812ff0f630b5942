/*
 * Retry handler for a failed first load. It shows the loading state, then requests the first page
 * again by passing 0.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

/**
 * 记录首页加载失败后点击重试：重新加载第一页
 */
class RetryClickListener implements View.OnClickListener {

    private final RescueHistoryActivity activity;

    RetryClickListener(RescueHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.showLoading();
        activity.loadPage(0);
    }
}
