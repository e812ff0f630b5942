package com.lorlenor.o2o.android.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 松手动画结束后弹跳
 */
class ReleaseAnimatorListener extends AnimatorListenerAdapter {

    private final XRefreshHeadView view;

    ReleaseAnimatorListener(XRefreshHeadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.playBounceAnimation();
    }
}
