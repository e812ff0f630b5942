package com.lorlenor.o2o.android.ui.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * 下拉头动画结束：刷新中且由下拉触发时通知刷新；不在刷新时收起下拉头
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
        }
        layout.currentTargetOffsetTop = layout.refreshHeadView.getTop();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
