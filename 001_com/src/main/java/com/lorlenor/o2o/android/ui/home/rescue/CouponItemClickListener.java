/*
 * Opens the detail screen for a coupon only when its valid flag equals 1, and a coupon with any
 * other value does nothing when clicked; the view holder supplies the activity to start from.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 点击一张可用的券：打开券详情（“其他”一栏的券，可去使用）
 */
class CouponItemClickListener implements View.OnClickListener {

    private final RescueCouponActivity.CouponViewHolder holder;
    private final CouponEntity coupon;

    CouponItemClickListener(RescueCouponActivity.CouponViewHolder holder, CouponEntity coupon) {
        this.holder = holder;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        if (coupon.getValid() == 1) {
            UIHelper.showNewCouponDetailActivity(holder.activity, coupon, 3);
        }
    }
}
