/*
 * Handles the reply of the contract order detail request: on success it stores the order, shows
 * the content and refreshes the views.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationContractDetailGetRsp;

/**
 * The contract order arrived: the screen shows it; on failure the error with a retry.
 */
class ContractLoadCallback extends ApiCallback<CooperationContractDetailGetRsp> {
    private final XmhzOrderDetailActivity activity;

    ContractLoadCallback(XmhzOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationContractDetailGetRsp data) {
        // A reply without a contract order counts as a failure, just like a missing reply; the
        // retry calls loadOrderDetail directly, without switching to the loading state first.
        if (data == null || data.getContractorder() == null) {
            activity.loadingLayout.showError(result.msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.loadOrderDetail();
                }
            });
            return;
        }
        // contractOrder is stored before refreshViews runs, and the content state is shown in
        // between.
        activity.contractOrder = data.getContractorder();
        activity.loadingLayout.showContent();
        activity.refreshViews();
    }
}
