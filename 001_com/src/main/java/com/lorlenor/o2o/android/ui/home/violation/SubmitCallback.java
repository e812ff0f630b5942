/*
 * Handles the reply to saving the document photos: a failure shows the message, a success reports
 * RESULT_OK and closes the screen.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.app.Activity;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 证件照已保存：RESULT_OK 回到打开本页的页面
 */
class SubmitCallback extends ApiCallback<BaseSignRsp> {

    private final ViolationPassportActivity activity;

    SubmitCallback(ViolationPassportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        // The progress indicator is dismissed first on both paths, so a failure never leaves it
        // spinning.
        activity.dismissHUD();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            // On failure the screen stays open so the user can try to save again.
            ToastUtils.show(result.msg);
            return;
        }
        ToastUtils.show("证件照已保存");
        // The result is set before finish so that the screen that opened this one receives
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
