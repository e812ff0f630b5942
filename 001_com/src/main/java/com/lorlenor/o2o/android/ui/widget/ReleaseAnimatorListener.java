package com.lorlenor.o2o.android.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.view.ViewCompat;

/**
 * After the release the head stands at full size and shows the avatar while the refresh runs.
 */
class ReleaseAnimatorListener extends AnimatorListenerAdapter {

    private final XRefreshHeadView view;

    ReleaseAnimatorListener(XRefreshHeadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
        view.setAvatarVisible(1);
    }
}
