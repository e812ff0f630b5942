package com.lorlenor.o2o.android.ui.user;

import android.view.View;

/**
 * A tap on the error cover: the first page again.
 */
class XmhzRetryListener implements View.OnClickListener {

    private final UserTabXmhzOrRefuelFragment fragment;

    XmhzRetryListener(UserTabXmhzOrRefuelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.canShowError = true;
        fragment.loadingLayout.showLoading();
        fragment.lastId = 0;
        fragment.loadOrders(0);
    }
}
