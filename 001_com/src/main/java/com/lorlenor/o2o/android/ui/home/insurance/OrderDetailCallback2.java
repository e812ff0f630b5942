/*
 * Handles the order detail reply on the pay page: it shows the coupon list whatever the outcome,
 * and toasts the server message only when the status is not success.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 订单详情加载完成后显示优惠区域
 */
class OrderDetailCallback2 extends ApiCallback<InsOrderEntity> {

    private final InsuranceOrderPayActivity activity;

    OrderDetailCallback2(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, InsOrderEntity order) {
        // This runs before the status check, so the coupon area appears even on failure; the
        // returned order is not read here.
        activity.showCouponList();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
        }
    }
}
