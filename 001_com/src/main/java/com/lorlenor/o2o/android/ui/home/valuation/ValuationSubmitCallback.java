/*
 * Ends a sell-car submission on the trade page, always hiding the progress HUD first. Success
 * opens the submission success page; failure only shows the server's message. The trade activity
 * is not finished here.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.content.Intent;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 提交卖车：成功时转到提交成功页，失败时提示
 */
class ValuationSubmitCallback extends ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> {

    private final ValuationTradeActivity activity;

    ValuationSubmitCallback(ValuationTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, com.lorlenor.o2o.android.httprsp.BaseSignRsp data) {
        activity.dismissHUD();
        if (result.status == ApiResult.STATUS_SUCCESS) {
            activity.startActivity(new Intent(activity, ValuationSuccessActivity.class));
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
