/*
 * The title-bar free-coupon button opens the rescue coupon list through UIHelper, always with the
 * fixed coupon type 5.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 标题栏“免费券”：打开救援券列表（券类型 5）
 */
class CouponClickListener implements View.OnClickListener {

    private final RescueDetailActivity activity;

    CouponClickListener(RescueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.showRescueCoupon(activity, 5);
    }
}
