/*
 * After the first page fails to load, shows the loading view and requests records from lastId 0,
 * so the list is rebuilt from the start.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.view.View;

/**
 * 第一页加载失败后重试
 */
class RetryListener implements View.OnClickListener {

    private final RefuelRecordActivity activity;

    RetryListener(RefuelRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.showLoading();
        activity.requestRecords(0);
    }
}
