/*
 * Retries the next page of the maintenance or insurance list after the footer showed a failure.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

/**
 * A tap on the failed footer: the same page again.
 */
class LoadMoreRetryListener implements View.OnClickListener {

    private final UserTabMaintenanceOrInsuranceFragment fragment;

    LoadMoreRetryListener(UserTabMaintenanceOrInsuranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The footer is switched to Loading first, so the tap gives feedback before the answer
        // arrives.
        LoadingFooterUtil.setFooterState(fragment.getActivity(), fragment.recyclerView, 10,
                LoadingFooter.FooterState.Loading, null);
        // lastOrderId still holds the last order of the last successful page, so the failed page
        // is requested again.
        fragment.loadOrders(fragment.lastOrderId);
    }
}
