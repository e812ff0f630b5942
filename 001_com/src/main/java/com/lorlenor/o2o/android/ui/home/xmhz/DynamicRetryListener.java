package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Retry of the dynamics: the page that failed (the first when none was loaded).
 */
class DynamicRetryListener implements View.OnClickListener {
    private final XmhzTabDynamicFragment fragment;

    DynamicRetryListener(XmhzTabDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.dynamicList.isEmpty()) {
            fragment.loadingLayout.showLoading();
            fragment.loadDynamics(0);
        } else {
            fragment.hasMore = true;
            fragment.loadMore();
        }
    }
}
