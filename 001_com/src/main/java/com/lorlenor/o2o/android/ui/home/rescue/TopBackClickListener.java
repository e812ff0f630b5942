/*
 * Title-bar back button that finishes whichever activity it was constructed with. It is public, so
 * code outside this package can construct it.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回键，关闭页面
 */
public class TopBackClickListener implements View.OnClickListener {

    private final Activity activity;

    public TopBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
