/*
 * Handles the usable-coupon count for the chosen car. On success it stores the count, refreshes
 * the info, then swaps the loading layout to content.
 */
package com.lorlenor.o2o.android.ui.home.co;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 所选车可用的协办券张数：成功时显示车辆、日期与张数；首次加载失败显示错误，之后只提示
 */
class CouponCallback extends ApiCallback<Integer> {

    private final CoConfirmActivity activity;

    CouponCallback(CoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, Integer data) {
        activity.dismissHUD();
        if (result.status == ApiResult.STATUS_SUCCESS) {
            activity.couponCount = data;
            activity.refreshInfo();
            activity.loadingLayout.showContent();
        } else if (activity.loadingLayout.isLoadingShown()) {
            activity.loadingLayout.showError(result.status, result.msg);
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
