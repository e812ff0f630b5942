/*
 * couponState 1 passes -1 to updateCouponSelection, and any other state passes 1.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

/**
 * 订单自带优惠：选中时取消，未选中时选中
 */
class CouponClickTask implements Runnable {

    private final InsuranceOrderPayActivity activity;

    CouponClickTask(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateCouponSelection(activity.couponState == 1 ? -1 : 1);
    }
}
