/*
 * Applies a loaded coupon list to the coupon screen. Any non-success status goes straight to
 * onLoadFailed and returns, leaving the spinner and list to that method; success stops the
 * spinner, clears firstPage, replaces the list, notifies the adapter and then updates the empty
 * state.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.CouponEntity;

import java.util.ArrayList;

/**
 * 救援券或协办券：成功时显示列表（没有券时显示空），失败时交给 onLoadFailed
 */
class CouponListCallback extends ApiCallback<ArrayList<CouponEntity>> {

    private final RescueCouponActivity activity;

    CouponListCallback(RescueCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, ArrayList<CouponEntity> data) {
        if (result.status != ApiResult.STATUS_SUCCESS) {
            activity.onLoadFailed();
            return;
        }
        activity.refreshLayout.setRefreshing(false);
        activity.firstPage = false;
        activity.coupons = data;
        activity.adapter.notifyDataSetChanged();
        activity.showEmptyState();
    }
}
