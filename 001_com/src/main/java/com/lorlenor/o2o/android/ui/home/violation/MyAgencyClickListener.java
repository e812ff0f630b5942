/*
 * Retry button for the agency list's error page: shows the loading state and loads the list again.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

/**
 * 列表载入失败后重试
 */
class MyAgencyClickListener implements View.OnClickListener {

    private final ViolationMyAgencyActivity activity;

    MyAgencyClickListener(ViolationMyAgencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading state is shown first so the error page is replaced while the new request
        // runs.
        activity.loadingEmptyLayout.showLoading();
        activity.loadEntities();
    }
}
