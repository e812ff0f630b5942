/*
 * Toggles the coupon choice: if any coupon was selected, all end up unselected; if none was, the
 * first one is selected.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.entity.CouponEntity;

/**
 * 代金券：已选时取消，未选时选用第一张
 */
class OpenCouponsTask implements Runnable {

    private final ViolationPayActivity activity;

    OpenCouponsTask(ViolationPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: with A selected and B not, the loop clears both and records that something was
        // selected, so none stays selected; with neither selected, A becomes selected.
        boolean selected = false;
        for (CouponEntity coupon : activity.coupons) {
            selected |= coupon.isSelected();
            coupon.setSelected(false);
        }
        // With no coupons nothing is selected, but the validity and the amount are still refreshed
        // below.
        if (!selected && !activity.coupons.isEmpty()) {
            activity.coupons.get(0).setSelected(true);
        }
        activity.updateValidity();
        activity.updatePayAmount();
    }
}
