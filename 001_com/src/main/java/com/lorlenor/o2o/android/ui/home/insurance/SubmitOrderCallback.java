/*
 * Handles the reply to submitting an insurance order from the online pay page: it hides the HUD
 * and toasts on a null payload. Otherwise it opens the submit result page with the order id, the
 * coupon list and a type of 1.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.InsuranceOrderSubmitRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 订单生成后打开提交结果页（从保险首页进入：type 1）
 */
class SubmitOrderCallback extends ApiCallback<InsuranceOrderSubmitRsp> {

    private final InsuranceOnLinePayActivity activity;

    SubmitOrderCallback(InsuranceOnLinePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, InsuranceOrderSubmitRsp data) {
        activity.dismissHUD();
        // Only a null payload is treated as failure; the status is not checked.
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        Intent intent = new Intent(activity, InsuranceSubmitResultActivity.class);
        intent.putExtra("extra_order_id", data.getOrderid());
        intent.putStringArrayListExtra("extra_coupon_list", data.getCouponlist());
        // This handler always passes type 1.
        intent.putExtra("extra_type", 1);
        activity.startActivity(intent);
    }
}
