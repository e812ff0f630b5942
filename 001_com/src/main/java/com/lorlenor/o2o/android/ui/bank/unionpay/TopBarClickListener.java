package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.view.View;

/**
 * The title bar's button (pay done / close) acts as back.
 */
class TopBarClickListener implements View.OnClickListener {

    private final UnPayWebViewActivity activity;

    TopBarClickListener(UnPayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
