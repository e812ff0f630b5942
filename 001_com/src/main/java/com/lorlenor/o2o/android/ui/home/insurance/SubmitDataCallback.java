/*
 * Handles the reply to submitting car details on the write-data page. It hides the HUD, then
 * toasts and stops when the status is not success. Otherwise it stores the reply as the page's
 * carInfo and opens the start-date page.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.InsuranceCarRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 车辆资料提交成功后，带着应答里的车型与默认起保日期去选择起保日期
 */
class SubmitDataCallback extends ApiCallback<InsuranceCarRsp> {

    private final InsuranceWriteDataActivity activity;

    SubmitDataCallback(InsuranceWriteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, InsuranceCarRsp rsp) {
        activity.dismissHUD();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.carInfo = rsp;
        // The extras carry the premium id, the two start dates and the brand list from the reply,
        // plus the plate and help tip from the page. The keys are plain strings, so the receiving
        // page must spell them the same way.
        Intent intent = new Intent(activity, InsuranceSelectDateActivity.class);
        intent.putExtra("extra_car_premium_id", rsp.getCarpremiumid());
        intent.putExtra("extra_plate", activity.plate);
        intent.putExtra("extra_xmdd_help_tip", activity.helpTips);
        intent.putExtra("extra_bus_date", rsp.getMstartdate());
        intent.putExtra("extra_jqx_date", rsp.getFstartdate());
        intent.putParcelableArrayListExtra("extra_brand_list", rsp.getBrandlist());
        activity.startActivity(intent);
    }
}
