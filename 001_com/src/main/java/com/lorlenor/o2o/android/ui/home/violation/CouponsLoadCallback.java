/*
 * Fills the pay screen's coupon list from the coupon response and then refreshes the coupon row,
 * its validity state and the amount due, in that order.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.httprsp.UserResourcesCouponGetRsp;

/**
 * 可用的代办代金券；未选时不抵扣
 */
class CouponsLoadCallback extends ApiCallback<UserResourcesCouponGetRsp> {

    private final ViolationPayActivity activity;

    CouponsLoadCallback(ViolationPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, UserResourcesCouponGetRsp data) {
        // Cleared before the status check, so a failed request leaves the list empty rather than
        // keeping coupons from an earlier load.
        activity.coupons.clear();
        if (result.status == ApiResult.STATUS_SUCCESS) {
            for (CouponEntity coupon : data.getCoupons()) {
                // Only coupons whose valid flag equals 1 are kept; any other value drops the
                // coupon.
                if (coupon.getValid() == 1) {
                    activity.coupons.add(coupon);
                }
            }
        }
        // These run on success and failure alike, so the coupon row and the amount are redrawn
        // from the list just built, even when it is empty.
        activity.showCouponsLoaded();
        activity.updateValidity();
        activity.updatePayAmount();
    }
}
