/*
 * Applies the rescue detail response to the detail page. The page shows content only when the call
 * succeeded and the response carries a detail object; otherwise it shows the error state with the
 * server's status and message.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.RescueDetailRsp;

/**
 * 救援详情：成功时显示详情，失败时显示错误
 */
class DetailLoadCallback extends ApiCallback<RescueDetailRsp> {

    private final RescueDetailActivity activity;

    DetailLoadCallback(RescueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, RescueDetailRsp data) {
        // A successful call with a null detail still takes the error branch, so showDetail is
        // never handed a response without its detail.
        if (result.status == ApiResult.STATUS_SUCCESS && data.getRescuedetail() != null) {
            activity.showDetail(data);
            activity.loadingLayout.showContent();
        } else {
            activity.loadingLayout.showError(result.status, result.msg);
        }
    }
}
