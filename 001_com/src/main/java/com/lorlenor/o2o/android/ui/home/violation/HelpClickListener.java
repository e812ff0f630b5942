/*
 * Opens the service agreement page in the app's web view when the service notes link is tapped.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.app.Activity;
import android.view.View;

import com.lorlenor.o2o.android.ui.common.Constants;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * 服务说明：代办服务协议页
 */
class HelpClickListener implements View.OnClickListener {

    private final Activity activity;

    HelpClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The address comes from a shared constant, so every screen using this listener opens the
        // same page.
        Navigator.toWebView(activity, Constants.UrlConstants.VIOLATION_AGREEMENT_URL);
    }
}
