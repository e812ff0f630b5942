/*
 * Finishes the agent application, always hiding the HUD first. A failure only toasts the server's
 * message and keeps the page open for another try. Success opens the success page and then
 * finishes this one, so going back does not return to the submitted form.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.Intent;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 申请已受理：打开申请成功页，关闭本页
 */
class AgentSubmitCallback extends ApiCallback<BaseSignRsp> {

    private final ViolationAgentActivity activity;

    AgentSubmitCallback(ViolationAgentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.dismissHUD();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.startActivity(new Intent(activity, ViolationAgentSuccessActivity.class));
        activity.finish();
    }
}
