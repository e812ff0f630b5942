/*
 * Handles the appointment submit reply. After the HUD is dismissed, success is judged only by a
 * non-null body, not by the status.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 预约提交成功后打开预约结果页
 */
class AppointSubmitCallback extends ApiCallback<Object> {

    private final InsuranceAppointmentActivity activity;

    AppointSubmitCallback(InsuranceAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, Object data) {
        activity.dismissHUD();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        // The appointment page is not finished, so back returns to it.
        activity.startActivity(new Intent(activity, InsuranceAppointSuccessActivity.class));
    }
}
