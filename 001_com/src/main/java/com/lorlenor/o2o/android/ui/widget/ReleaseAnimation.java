package com.lorlenor.o2o.android.ui.widget;

import android.view.animation.Animation;

/**
 * 松手时下拉头的动画（由下拉头自己的 playReleaseAnimation 播放，此处不变换）
 */
class ReleaseAnimation extends Animation {

    ReleaseAnimation(XSwipeRefreshLayout layout) {
    }
}
