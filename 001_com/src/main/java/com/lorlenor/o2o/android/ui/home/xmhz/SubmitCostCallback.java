/*
 * Closes the category selection screen with RESULT_OK once the save succeeds; a null body keeps
 * the screen open and toasts the server message.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The choice was saved: the screen closes with RESULT_OK; a failure shows its message.
 */
class SubmitCostCallback extends ApiCallback<BaseSignRsp> {
    private final XmhzSelectCategoryActivity activity;

    SubmitCostCallback(XmhzSelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        // The HUD is dismissed before the branch, so it goes away on both success and failure.
        activity.dismissHUD();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
