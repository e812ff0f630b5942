/*
 * Calls finish directly rather than onBackPressed, so any back-press handling in the activity is
 * not run.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.view.View;

/**
 * 标题栏返回键，关闭页面
 */
class TitleBackClickListener implements View.OnClickListener {

    private final BusinessDetailsActivity activity;

    TitleBackClickListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
