/*
 * Click handler for the full-screen picture's backdrop; it hands the close entirely to the
 * activity's dismissDialog.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.view.View;

/**
 * 点全屏图片的空白处：关闭全屏图片
 */
class FullImageCloseListener implements View.OnClickListener {

    private final BusinessDetailsActivity activity;

    FullImageCloseListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
}
