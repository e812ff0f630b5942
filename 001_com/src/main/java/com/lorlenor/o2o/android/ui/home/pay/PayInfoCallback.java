/*
 * Handles the pay info reply on the pay confirm page. Success shows the order detail, then the
 * content. Failure shows the error with a retry listener that shows the loading state and calls
 * loadPayInfo again.
 */
package com.lorlenor.o2o.android.ui.home.pay;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.OrderDetailRsp;

/**
 * 交易详情的应答：显示商品、金额与可用渠道；失败时显示错误，点一下重新加载
 */
class PayInfoCallback extends ApiCallback<OrderDetailRsp> {

    private final PayConfirmActivity activity;

    PayInfoCallback(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, OrderDetailRsp rsp) {
        if (result.status != ApiResult.STATUS_SUCCESS) {
            activity.loadingLayout.showError(result.msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.loadingLayout.showLoading();
                    activity.loadPayInfo();
                }
            });
            return;
        }
        // The detail is bound before showContent, so the content appears already filled in.
        activity.showOrderDetail(rsp);
        activity.loadingLayout.showContent();
    }
}
