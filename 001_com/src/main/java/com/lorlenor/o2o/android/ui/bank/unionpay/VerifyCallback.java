/*
 * Ends a union-pay verification request for its activity. The waiting indicator is removed first
 * on every outcome. A success status then closes the page, and any other status shows the server's
 * message as a toast.
 */
package com.lorlenor.o2o.android.ui.bank.unionpay;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * Paid: the page closes with status 1; otherwise the reason is shown and the page stays.
 */
class VerifyCallback extends ApiCallback<BaseSignRsp> {

    private final UnPayVerificationActivity activity;

    VerifyCallback(UnPayVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.dismissHUD();
        if (result.status == ApiResult.STATUS_SUCCESS) {
            activity.finishWithResult(1);
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
