/*
 * Opens the app's call-phone window from the order pay page with a customer-service title and a
 * fixed number; only the activity's context is used.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 咨询客服：拨打客服电话
 */
class ConsultClickListener implements View.OnClickListener {

    private final InsuranceOrderPayActivity activity;

    ConsultClickListener(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.callPhoneWindow(activity, "客服电话", "4000-000-000");
    }
}
