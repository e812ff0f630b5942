package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Retry of the group's pool after a failed load.
 */
class FundsClickListener implements View.OnClickListener {
    private final XmhzTabFundsFragment fragment;

    FundsClickListener(XmhzTabFundsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingLayout.showLoading();
        fragment.loadFunds();
    }
}
