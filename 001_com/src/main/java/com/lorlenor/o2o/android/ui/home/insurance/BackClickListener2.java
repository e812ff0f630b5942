/*
 * Routes the title-bar back tap through onBackPressed of the given activity, so any back handling
 * that activity overrides also runs.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回键，等同系统返回
 */
class BackClickListener2 implements View.OnClickListener {

    private final Activity activity;

    BackClickListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
