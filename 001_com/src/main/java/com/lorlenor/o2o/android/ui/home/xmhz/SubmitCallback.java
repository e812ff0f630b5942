package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The payout card was taken: the claims list is told and the card screen closes with RESULT_OK.
 * The member info of a car was saved: its page leaves as its back does. Otherwise the reason is
 * shown.
 */
class SubmitCallback extends ApiCallback<BaseSignRsp> {
    private final XmhzClaimsBankActivity activity;
    private final XmhzPerfectInfoFragment fragment;

    SubmitCallback(XmhzClaimsBankActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    SubmitCallback(XmhzPerfectInfoFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        if (fragment != null) {
            fragment.dismissHUD();
            if (data == null) {
                ToastUtils.show(result.msg);
            } else if (fragment.isActive()) {
                ((XmhzPerfectInfoActivity) fragment.getActivity()).backToPrevious();
            }
            return;
        }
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
