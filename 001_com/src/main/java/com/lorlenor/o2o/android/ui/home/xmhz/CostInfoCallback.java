/*
 * Handles the reply of the cost items request: a missing reply shows the error with the activity's
 * shared retry listener; otherwise the content state is shown and the items are bound.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationInsListGetRsp;

/**
 * The cost items arrived: shown; a failure shows the error with a retry.
 */
class CostInfoCallback extends ApiCallback<CooperationInsListGetRsp> {
    private final XmhzSelectCategoryActivity activity;

    CostInfoCallback(XmhzSelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationInsListGetRsp data) {
        if (data == null) {
            // retryClickListener is a field of the activity, so it must be set before this reply
            // arrives.
            activity.loadingLayout.showError(result.msg, activity.retryClickListener);
            return;
        }
        activity.loadingLayout.showContent();
        activity.bindCostInfo(data);
    }
}
