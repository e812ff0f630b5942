/*
 * Loads the agent application's progress into the state page. On failure it defers to the
 * activity's showError. On success it passes the whole response to showDetail and only then hides
 * the loading layout, so the detail is filled in before it becomes visible.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionApplyDetailGetRsp;

/**
 * 代办进度
 */
class ApplyDetailLoadCallback extends ApiCallback<UserViolationCommissionApplyDetailGetRsp> {

    private final ViolationStateActivity activity;

    ApplyDetailLoadCallback(ViolationStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, UserViolationCommissionApplyDetailGetRsp data) {
        if (result.status != ApiResult.STATUS_SUCCESS) {
            activity.showError();
            return;
        }
        activity.showDetail(data);
        activity.loadingLayout.hide();
    }
}
