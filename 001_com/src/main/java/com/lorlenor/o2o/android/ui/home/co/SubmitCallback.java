/*
 * Handles the submit reply from CoConfirmActivity, dismissing the HUD first. A failure toasts and
 * leaves the form open for another try.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.content.Intent;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 提交协办申请：成功时打开申请成功页（车牌与预约日期）并关闭本页，失败时提示原因
 */
class SubmitCallback extends ApiCallback<BaseSignRsp> {

    private final CoConfirmActivity activity;

    SubmitCallback(CoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.dismissHUD();
        if (result.status == ApiResult.STATUS_SUCCESS) {
            Intent intent = new Intent(activity, CoApplyDoneActivity.class);
            // Both extras are read from the confirm page before it finishes: the selected car's
            // plate and the date label's text, not the stored year, month and day.
            intent.putExtra("licence_number", activity.selectedCar.getLicencenumber());
            intent.putExtra("date", activity.dateText.getText().toString());
            activity.startActivity(intent);
            // Finishing the confirm page means that going back from the success page skips it.
            activity.finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
