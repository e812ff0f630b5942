package com.lorlenor.o2o.android.ui.widget;

import android.support.v4.view.ViewCompat;

/**
 * The head of a refresh started without a pull: full size, showing the avatar.
 */
class DelayedResetRunnable implements Runnable {

    private final XRefreshHeadView view;

    DelayedResetRunnable(XRefreshHeadView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
        view.bodyDrawable.setAlpha(255);
        view.setAvatarVisible(1);
    }
}
