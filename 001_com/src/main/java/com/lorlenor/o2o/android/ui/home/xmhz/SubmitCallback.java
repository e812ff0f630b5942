package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationClaimDetailRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The payout card was taken: the claims list is told and the card screen closes with RESULT_OK;
 * otherwise the reason is shown.
 */
class SubmitCallback extends ApiCallback<CooperationClaimDetailRsp> {
    private final XmhzClaimsBankActivity activity;

    SubmitCallback(XmhzClaimsBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationClaimDetailRsp data) {
        activity.dismissLoadingDialog();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_claims_update"));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
