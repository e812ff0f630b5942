package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 一键救援请求的结果：失败时提示原因
 */
class RescueCallCallback extends ApiCallback<BaseSignRsp> {

    private final RescueHomeActivity activity;

    RescueCallCallback(RescueHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
        }
    }
}
