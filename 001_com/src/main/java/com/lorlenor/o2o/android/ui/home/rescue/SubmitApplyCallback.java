package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 申请救援：失败时提示
 */
class SubmitApplyCallback extends ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> {

    private final RescueDetailActivity activity;

    SubmitApplyCallback(RescueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, com.lorlenor.o2o.android.httprsp.BaseSignRsp data) {
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
        }
    }
}
