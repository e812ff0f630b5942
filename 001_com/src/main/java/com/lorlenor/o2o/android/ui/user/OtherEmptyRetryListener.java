package com.lorlenor.o2o.android.ui.user;

import android.view.View;

/**
 * A tap on the error cover: the first page again.
 */
class OtherEmptyRetryListener implements View.OnClickListener {

    private final UserTabOtherFragment fragment;

    OtherEmptyRetryListener(UserTabOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.canShowError = true;
        fragment.loadingLayout.showLoading();
        fragment.lastOrderId = 0;
        fragment.loadOrders(0);
    }
}
