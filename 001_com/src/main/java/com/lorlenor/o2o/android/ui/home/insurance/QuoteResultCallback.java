/*
 * Handles the quote reply on the start-date page. It hides the HUD and ignores replies once the
 * page is finishing. On a null payload it opens the failure page with the message, premium id,
 * plate and help tip. Otherwise it stores the reply as calcRsp and opens the result page through
 * Navigator with the same plate, tip and premium id.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * 询价结果：成功时打开核保结果页（由它向服务器取各保险公司的报价），失败时打开核保失败页
 */
class QuoteResultCallback extends ApiCallback<InsuranceCalculatorGetRsp> {

    private final InsuranceSelectDateActivity activity;
    private final long premiumId;

    QuoteResultCallback(InsuranceSelectDateActivity activity, long premiumId) {
        this.activity = activity;
        this.premiumId = premiumId;
    }

    @Override
    public void onDone(ApiResult result, InsuranceCalculatorGetRsp data) {
        activity.dismissHUD();
        // The check comes after dismissHUD, so the HUD is hidden even for a late reply, yet no new
        // page is started from a closing one.
        if (activity.isFinishing()) {
            return;
        }
        if (data == null) {
            Intent intent = new Intent(activity, InsuranceResultFailActivity.class);
            intent.putExtra("extra_ins_fail_msg", result.msg);
            intent.putExtra("extra_car_premium_id", premiumId);
            intent.putExtra("extra_license_no", activity.plate);
            intent.putExtra("extra_xmdd_help_tip", activity.helpTip);
            activity.startActivity(intent);
            return;
        }
        activity.calcRsp = data;
        Navigator.startInsuranceResult(activity, activity.plate, activity.helpTip, premiumId, null, null);
    }
}
