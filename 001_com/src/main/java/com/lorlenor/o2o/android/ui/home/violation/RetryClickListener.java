/*
 * Retry button for a failed city lookup on a car's violation page.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

/**
 * 城市查询失败后重试
 */
class RetryClickListener implements View.OnClickListener {

    private final ViolationCarFragment fragment;

    RetryClickListener(ViolationCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flags are reset before the request, so the page counts as loading and not failed
        // while the retry runs.
        fragment.loading = true;
        fragment.loadFailed = false;
        fragment.loadingLayout.showLoading();
        fragment.queryViolations();
    }
}
