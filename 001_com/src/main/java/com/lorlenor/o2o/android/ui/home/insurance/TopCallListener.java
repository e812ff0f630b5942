/*
 * Title bar phone button that shows a call dialog through Navigator with a fixed title and number,
 * and leaves the dialing to that dialog.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.Activity;
import android.view.View;

import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * 标题栏电话：确认后拨打客服
 */
class TopCallListener implements View.OnClickListener {

    private final Activity activity;

    TopCallListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.showCallDialog(activity, "拨打电话", "4000-000-000");
    }
}
