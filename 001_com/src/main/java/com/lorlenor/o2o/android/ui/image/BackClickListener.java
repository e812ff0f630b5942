/*
 * Back goes through finishWithResult, the same call the delete listener makes after the last photo
 * is removed, instead of a plain finish.
 */
package com.lorlenor.o2o.android.ui.image;

import android.view.View;

/**
 * 返回：交回删除的照片
 */
class BackClickListener implements View.OnClickListener {

    private final ImageViewerActivity activity;

    BackClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
