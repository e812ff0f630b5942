/*
 * Shows the phone-call window for the customer service line when tapped; the title and number are
 * fixed strings passed to UIHelper.callPhoneWindow.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * “联系客服”：拨打客服电话
 */
class WashContactListener implements View.OnClickListener {

    private final WashOrderDetailActivity activity;

    WashContactListener(WashOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.callPhoneWindow(activity, "客服电话", "4000-000-000");
    }
}
