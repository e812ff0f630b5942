/*
 * Click listener for the title bar's right text button; it holds no state and leaves all the work
 * to the activity's callBarNavBtnHandler.
 */
package com.lorlenor.o2o.android.ui.base;

import android.view.View;

/**
 * 右上角文字按钮：经 barNavBtnHandler 告诉页面
 */
class TopTextClickListener implements View.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;

    TopTextClickListener(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callBarNavBtnHandler();
    }
}
