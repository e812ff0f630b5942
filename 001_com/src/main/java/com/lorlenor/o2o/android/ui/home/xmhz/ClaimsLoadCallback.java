/*
 * Handles the reply of the claims list request: it always clears the loading dialog and the
 * pull-to-refresh spinner, then either shows an error with retry or stores the list and picks the
 * empty or content state.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationClaimsListV2Rsp;

/**
 * The user's claims arrived: the list shows them (or says there are none); on failure the error
 * with a retry.
 */
class ClaimsLoadCallback extends ApiCallback<CooperationClaimsListV2Rsp> {
    private final XmhzClaimsHomeActivity activity;

    ClaimsLoadCallback(XmhzClaimsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationClaimsListV2Rsp data) {
        activity.hideLoadingDialog();
        activity.swipeRefreshLayout.setRefreshing(false);
        if (data == null) {
            activity.loadingLayout.showError(result.msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.loadingLayout.showLoading();
                    activity.loadClaims();
                }
            });
            return;
        }
        activity.claimsList = data.getClaimlist();
        // leftTime is reset to 0 with each new list, before the adapter is notified.
        activity.leftTime = 0;
        activity.adapter.notifyDataSetChanged();
        // A null list and an empty list both show the empty message.
        if (activity.claimsList == null || activity.claimsList.isEmpty()) {
            activity.loadingLayout.showEmpty("暂无补偿");
        } else {
            activity.loadingLayout.showContent();
            // Only when the adapter reports a pending fast claim is scheduleRefresh called; a list
            // without one schedules nothing.
            if (activity.adapter.hasPendingFastClaim()) {
                activity.scheduleRefresh();
            }
        }
    }
}
