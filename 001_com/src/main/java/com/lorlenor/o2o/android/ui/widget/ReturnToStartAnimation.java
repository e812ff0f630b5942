package com.lorlenor.o2o.android.ui.widget;

import android.view.animation.Animation;

/**
 * 刷新开始：下拉头停在松手处直到刷新结束
 */
class ReturnToStartAnimation extends Animation {

    ReturnToStartAnimation(XSwipeRefreshLayout layout) {
    }
}
