/*
 * Title bar back button that finishes the given activity; other back listeners extend it.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回键，关闭页面
 */
class TopBackListener implements View.OnClickListener {

    private final Activity activity;

    TopBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing skips any back key handling the activity defines.
        activity.finish();
    }
}
