package com.lorlenor.o2o.android.ui.user;

import android.view.View;

/**
 * 示例照片滑入
 */
class ShowExampleRunnable implements Runnable {

    private final ChoosePhotoModeDialog dialog;

    ShowExampleRunnable(ChoosePhotoModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.examplePhotoView.setVisibility(View.VISIBLE);
        dialog.examplePhotoView.startAnimation(dialog.slideInAnimation);
    }
}
