/*
 * Makes a title-bar back button act exactly like the system back key by delegating to the
 * activity's onBackPressed, so any override there applies as well.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：与返回键相同
 */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
