package com.lorlenor.o2o.android.ui.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the head's move: when it reached the refreshing position after a pull, the listener
 * refreshes; when it went back to rest, the head hides until the next pull.
 */
class RefreshAnimationListener implements Animation.AnimationListener {

    private final XSwipeRefreshLayout layout;

    RefreshAnimationListener(XSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (layout.refreshing) {
            if (layout.notifyRefresh && layout.refreshListener != null) {
                layout.refreshListener.onRefresh();
            }
        } else {
            layout.refreshHeadView.setVisibility(View.GONE);
            layout.triggerAnimationStarted = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
