/*
 * Click listener for the title bar's close button; it finishes the whole activity instead of
 * stepping back through the web view's history.
 */
package com.lorlenor.o2o.android.ui.base;

import android.view.View;

/**
 * 标题栏“关闭”：直接关闭页面
 */
class TopBackClickListener implements View.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;

    TopBackClickListener(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
