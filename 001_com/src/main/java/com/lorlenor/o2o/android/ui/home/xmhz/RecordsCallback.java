/*
 * Handles the answer of the claim records request. A null body goes to the activity's failure
 * display. A null or empty list shows the empty text. Otherwise the adapter gets the list and the
 * content is shown.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationClaimsListRsp;

/**
 * The claim's records arrived: listed (or "none"); on failure the error with a retry.
 */
class RecordsCallback extends ApiCallback<CooperationClaimsListRsp> {
    private final XmhzClaimsRecordActivity activity;

    RecordsCallback(XmhzClaimsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationClaimsListRsp data) {
        if (data == null) {
            activity.showLoadFailed();
            return;
        }
        // This line is reached only when data arrived, so the pull spinner is stopped here; the
        // null branch returns before it.
        activity.swipeRefreshLayout.setRefreshing(false);
        if (data.getClaimlist() == null || data.getClaimlist().isEmpty()) {
            activity.loadingEmptyLayout.showEmpty("暂无补偿记录");
            return;
        }
        activity.adapter.setRecords(data.getClaimlist());
        activity.loadingEmptyLayout.showContent();
    }
}
