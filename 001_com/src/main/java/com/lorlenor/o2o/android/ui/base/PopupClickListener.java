/*
 * Closes the full-size image popup on any click by passing it to the activity's dismissPopup.
 */
package com.lorlenor.o2o.android.ui.base;

import android.view.View;

/**
 * 大图：点击关闭
 */
class PopupClickListener implements View.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;

    PopupClickListener(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
    }
}
