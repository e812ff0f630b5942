/*
 * Fills CoHomeActivity's detail view from the reply and swaps the loading layout to content.
 */
package com.lorlenor.o2o.android.ui.home.co;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.RescueDetailRsp;

/**
 * 年检协办详情：成功时显示服务对象、收费与服务项目，失败时显示错误
 */
class RescueDetailCallback extends ApiCallback<RescueDetailRsp> {

    private final CoHomeActivity activity;

    RescueDetailCallback(CoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, RescueDetailRsp data) {
        // A success status without a rescuedetail body counts as failure, so the error view shows
        // with the reply's status and message.
        if (result.status == ApiResult.STATUS_SUCCESS && data.getRescuedetail() != null) {
            activity.showRescueDetail(data);
            activity.loadingEmptyLayout.showContent();
        } else {
            activity.loadingEmptyLayout.showError(result.status, result.msg);
        }
    }
}
