/*
 * A retry tap on the groups list shows the loading state first, then requests the list again, so
 * loading is visible while the request runs.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Retry of the groups list.
 */
class SwipeRetry implements View.OnClickListener {
    private final XmhzAutoGroupListActivity activity;

    SwipeRetry(XmhzAutoGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.showLoading();
        activity.requestGroupList();
    }
}
