/*
 * Click handler for the rescue coupon page that opens the coupon screen through UIHelper, passing
 * that page as context together with the fixed value 3.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 标题栏“省钱攻略”：打开我的优惠券的“其他”（救援券、协办券所在）一栏
 */
class CouponRuleClickListener implements View.OnClickListener {

    private final RescueCouponActivity activity;

    CouponRuleClickListener(RescueCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.showNewCouponActivity(activity, 3);
    }
}
