/*
 * Pull-to-refresh on the coupon screen reloads the whole list through loadCoupons;
 * CouponListCallback stops the spinner when a successful reply arrives.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * 下拉刷新：重新加载券
 */
class CouponRefreshListener implements XSwipeRefreshLayout.OnRefreshListener {

    private final RescueCouponActivity activity;

    CouponRefreshListener(RescueCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadCoupons();
    }
}
