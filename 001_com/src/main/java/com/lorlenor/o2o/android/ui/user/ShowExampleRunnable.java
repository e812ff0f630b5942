/*
 * Runnable that shows the dialog's example photo and plays the dialog's slide-in animation on it.
 */
package com.lorlenor.o2o.android.ui.user;

/**
 * 显示示例照片，从上方滑入
 */
class ShowExampleRunnable implements Runnable {
    private final ChoosePhotoModeDialog dialog;

    ShowExampleRunnable(ChoosePhotoModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // With no activity returned, it returns at once and leaves the example view untouched.
        if (dialog.getActivity() == null) {
            return;
        }
        dialog.examplePhotoView.setVisibility(android.view.View.VISIBLE);
        dialog.examplePhotoView.startAnimation(dialog.slideInAnimation);
    }
}
