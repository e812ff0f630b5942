package com.lorlenor.o2o.android.ui.home.wash;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回键，关闭页面
 */
class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
