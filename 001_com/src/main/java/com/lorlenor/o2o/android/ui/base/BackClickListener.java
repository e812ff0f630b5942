/*
 * Title bar back button listener that leaves the whole decision, going back in the web history or
 * closing the page, to the activity's handleBack.
 */
package com.lorlenor.o2o.android.ui.base;

import android.view.View;

/**
 * 标题栏返回键：网页能后退时后退，否则关闭（或交给页面）
 */
class BackClickListener implements View.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;

    BackClickListener(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
