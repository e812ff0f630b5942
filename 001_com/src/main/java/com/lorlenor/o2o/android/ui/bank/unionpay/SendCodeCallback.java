/*
 * Toasts a fixed sent notice when the SMS code request succeeds, or the result's message
 * otherwise.
 */
package com.lorlenor.o2o.android.ui.bank.unionpay;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * Tells whether the SMS code was sent.
 */
class SendCodeCallback extends ApiCallback<BaseSignRsp> {

    /**
     * The activity argument is not stored, so the callback touches no screen state.
     */
    SendCodeCallback(UnPayVerificationActivity activity) {
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        ToastUtils.show(result.status == ApiResult.STATUS_SUCCESS ? "验证码已发送" : result.msg);
    }
}
