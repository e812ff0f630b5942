/*
 * Retries the next page of the other-orders list after the footer showed a failure.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

/**
 * A tap on the failed footer: the same page again.
 */
class OtherErrorRetryListener implements View.OnClickListener {

    private final UserTabOtherFragment fragment;

    OtherErrorRetryListener(UserTabOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoadingFooterUtil.setFooterState(fragment.getActivity(), fragment.recyclerView, 10,
                LoadingFooter.FooterState.Loading, null);
        // The footer is set to Loading before the request; lastOrderId is still the end of the
        // last good page, so the same page is fetched again.
        fragment.loadOrders(fragment.lastOrderId);
    }
}
