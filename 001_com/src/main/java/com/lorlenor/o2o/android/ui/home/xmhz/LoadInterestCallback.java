/*
 * Passes the reply's guarantees, welfares and activities to the fragment's interest view.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationInterestGetRsp;

/**
 * The benefits of mutual aid fill the interest view.
 */
class LoadInterestCallback extends ApiCallback<CooperationInterestGetRsp> {
    private final XmhzInsuranceFragment fragment;

    LoadInterestCallback(XmhzInsuranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, CooperationInterestGetRsp data) {
        // A failed reply is dropped without a message. The view check keeps the call away from a
        // fragment whose layout is gone.
        if (data != null && fragment.getView() != null) {
            fragment.interestView.setInterests(data.getGuarantees(), data.getWelfares(), data.getActivities());
        }
    }
}
