/*
 * The dialog button opens the coupon list on tab index 3 for whichever activity built the
 * listener, since it takes a plain Activity.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 省钱攻略：打开我的优惠券的“其他”（协办券所在）一栏
 */
class CouponGuideListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    CouponGuideListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UIHelper.showNewCouponActivity(activity, 3);
    }
}
