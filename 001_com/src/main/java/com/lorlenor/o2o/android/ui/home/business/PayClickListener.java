/*
 * The pay button passes the fragment's selectedService, read at click time, to its host; the host
 * must be a BusinessDetailsActivity or the cast fails.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.view.View;

/**
 * 支付键：以所选服务下单
 */
class PayClickListener implements View.OnClickListener {

    private final BusinessServicesFragment fragment;

    PayClickListener(BusinessServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((BusinessDetailsActivity) fragment.getActivity()).onServiceSelected(fragment.selectedService);
    }
}
