package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.view.View;

import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * "联系客服" on the claim records: offers to call the service line.
 */
class ContactClickListener implements View.OnClickListener {
    private final Activity activity;

    ContactClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.showCallDialog(activity, "如有任何疑问，可拨打客服电话", "4000-000-000");
    }
}
