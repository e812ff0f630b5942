/*
 * Contact button that opens the phone call window titled for customer service with the number
 * written here.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.app.Activity;
import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 联系客服
 */
class TopOtherClickListener implements View.OnClickListener {

    private final Activity activity;

    TopOtherClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The title and the number are fixed in this call.
        UIHelper.callPhoneWindow(activity, "客服电话", "4000-000-000");
    }
}
