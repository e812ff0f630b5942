/*
 * After a failed load, shows the loading view first and then calls loadCoupons, the same request
 * that pull-to-refresh uses.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

/**
 * 券加载失败后点击重试
 */
class CouponRetryListener implements View.OnClickListener {

    private final RescueCouponActivity activity;

    CouponRetryListener(RescueCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.showLoading();
        activity.loadCoupons();
    }
}
