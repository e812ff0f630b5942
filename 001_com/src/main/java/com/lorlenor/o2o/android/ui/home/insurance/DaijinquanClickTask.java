/*
 * Toggles the voucher on the pay page.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.entity.CouponEntity;

/**
 * 代金券：选中时取消，未选中时选中列表中的第一张
 */
class DaijinquanClickTask implements Runnable {

    private final InsuranceOrderPayActivity activity;

    DaijinquanClickTask(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // couponState 0 or an empty list clears the choice with -1. Otherwise the first voucher is
        // marked selected before updateCouponSelection(0), so the update sees the mark.
        if (activity.couponState == 0 || activity.coupons.isEmpty()) {
            activity.updateCouponSelection(-1);
        } else {
            CouponEntity coupon = activity.coupons.get(0);
            coupon.setSelected(true);
            activity.updateCouponSelection(0);
        }
    }
}
