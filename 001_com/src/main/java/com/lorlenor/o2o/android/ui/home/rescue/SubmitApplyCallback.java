/*
 * Reports the result of a rescue application from the detail page as a toast. Success shows the
 * fixed sent message, anything else shows the server's message, and the page is not otherwise
 * changed.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 申请救援：提示已发出，失败时提示原因
 */
class SubmitApplyCallback extends ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> {

    private final RescueDetailActivity activity;

    SubmitApplyCallback(RescueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, com.lorlenor.o2o.android.httprsp.BaseSignRsp data) {
        ToastUtils.show(result.status == ApiResult.STATUS_SUCCESS ? "救援请求已发送" : result.msg);
    }
}
