/*
 * Share button listener that opens the share popup of any page extending BaseShareActivity.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;

import com.lorlenor.o2o.android.ui.base.BaseShareActivity;

/**
 * 晒单炫耀：打开分享面板
 */
class ShareOrderClickListener implements View.OnClickListener {

    private final BaseShareActivity activity;

    ShareOrderClickListener(BaseShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSharePopupWidow();
    }
}
