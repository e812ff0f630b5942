/*
 * Closes the full-screen image view when its blank area is tapped.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

/**
 * 点全屏图片的空白处：关闭全屏图片
 */
class FullImageDismissListener implements View.OnClickListener {

    private final BusinessDetailsActivity activity;

    FullImageDismissListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideFullImageDialog();
    }
}
