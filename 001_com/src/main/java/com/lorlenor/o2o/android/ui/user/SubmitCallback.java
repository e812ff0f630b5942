/*
 * Handles the answer to a join submission. It always closes the HUD; on success it hides the form
 * views and shows the success views, and on failure it toasts the message.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The join application was taken: the form gives way to the success tips; else the error is shown.
 */
class SubmitCallback extends ApiCallback<BaseSignRsp> {

    private final BaseActivity activity;
    private final View[] form;
    private final View[] success;

    /**
     * Shortcut for BusinessJoinActivity: its normal tips and bottom layout make up the form, and
     * its success tips and success bottom make up the success views.
     */
    SubmitCallback(BusinessJoinActivity activity) {
        this(activity, new View[] { activity.tipsNormal, activity.bottomLayout },
                new View[] { activity.tipsSuccess, activity.tipsSuccessBottom });
    }

    SubmitCallback(BaseActivity activity, View[] form, View[] success) {
        this.activity = activity;
        this.form = form;
        this.success = success;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        // The HUD is dismissed before the status check, so it closes on failure as well as on
        // success.
        activity.dismissHUD();
        // Any status other than STATUS_SUCCESS shows result.msg and leaves the form as it is, so
        // the user can submit again.
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        // Form views are hidden before the success views are shown; an empty array simply changes
        // nothing.
        for (View v : form) {
            v.setVisibility(View.GONE);
        }
        for (View v : success) {
            v.setVisibility(View.VISIBLE);
        }
    }
}
