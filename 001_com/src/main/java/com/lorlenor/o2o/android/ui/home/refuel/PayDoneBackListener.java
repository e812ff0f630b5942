/*
 * The pay-done screen's back button calls goHome on the activity rather than finishing, so leaving
 * returns to the home page.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.view.View;

/**
 * 支付结果页的返回：回到首页
 */
class PayDoneBackListener implements View.OnClickListener {

    private final RefuelPayDoneActivity activity;

    PayDoneBackListener(RefuelPayDoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goHome();
    }
}
