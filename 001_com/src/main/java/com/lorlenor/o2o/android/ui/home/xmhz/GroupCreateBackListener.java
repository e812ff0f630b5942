/*
 * Click listener that finishes the activity it holds, closing that screen on each tap.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.view.View;

/**
 * Back button: closes the screen.
 */
class GroupCreateBackListener implements View.OnClickListener {
    private final Activity activity;

    GroupCreateBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
