/*
 * Handles the premium estimate reply for the insurance fragment. It dismisses the HUD and toasts
 * the message on failure. On success it opens the result activity with the reply.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Intent;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationPremiumCalculateRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The estimate for the frame number opens the result screen.
 */
class PremiumCallback extends ApiCallback<CooperationPremiumCalculateRsp> {
    private final XmhzInsuranceFragment fragment;

    PremiumCallback(XmhzInsuranceFragment fragment, String frameNumber) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, CooperationPremiumCalculateRsp data) {
        // The HUD is dismissed before the null check, so it also closes on failure.
        fragment.dismissHUD();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), XmhzInsuranceResultActivity.class);
        // The whole reply travels to the result activity under the "car_info" key.
        intent.putExtra("car_info", data);
        fragment.startActivity(intent);
    }
}
