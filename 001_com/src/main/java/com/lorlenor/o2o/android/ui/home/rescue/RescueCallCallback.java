/*
 * Reports the outcome of the one-tap rescue request with a toast. Success shows a fixed
 * confirmation, anything else shows the server's message, and the page itself is left unchanged.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 一键救援请求的结果：提示已发出，失败时提示原因
 */
class RescueCallCallback extends ApiCallback<BaseSignRsp> {

    private final RescueHomeActivity activity;

    RescueCallCallback(RescueHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        ToastUtils.show(result.status == ApiResult.STATUS_SUCCESS ? "救援请求已发送" : result.msg);
    }
}
