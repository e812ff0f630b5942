/*
 * Cancels the current insurance order, using the activity's order id, when the dialog is
 * confirmed.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.DialogInterface;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 确认取消：取消订单，成功后重新加载订单
 */
class CancelDialogPositiveListener implements DialogInterface.OnClickListener {

    private final InsuranceOrderDetailActivity activity;

    CancelDialogPositiveListener(InsuranceOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The HUD shown here is dismissed in the callback on both outcomes.
        activity.showHUD();
        InsuranceApi.cancelOrder(activity, activity.getOrderId(), new ApiCallback<BaseSignRsp>() {
            @Override
            public void onDone(ApiResult result, BaseSignRsp data) {
                activity.dismissHUD();
                if (result.status == ApiResult.STATUS_SUCCESS) {
                    // Reloading by id refreshes the page with the order's new state rather than
                    // editing the data already shown; a failure toasts and leaves the page as it
                    // was.
                    activity.showOrder(activity.getOrderId());
                } else {
                    ToastUtils.show(result.msg);
                }
            }
        });
    }
}
