/*
 * Applies the rescue service list to the home page, always hiding the progress HUD first. A
 * successful response with a list replaces services, re-renders them and shows the content. On
 * failure, the full error state appears only while services is still null; otherwise the old list
 * stays and the server's message is toasted.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.RescueListRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 救援服务列表：成功时显示列表；失败时首次加载显示错误，重新加载只提示
 */
class RescueDataCallback extends ApiCallback<RescueListRsp> {

    private final RescueHomeActivity activity;

    RescueDataCallback(RescueHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, RescueListRsp data) {
        activity.dismissHUD();
        if (result.status == ApiResult.STATUS_SUCCESS && data.getServicelist() != null) {
            activity.services = data.getServicelist();
            activity.renderServices();
            activity.loadingLayout.showContent();
        } else if (activity.services == null) {
            activity.loadingLayout.showError(result.status, result.msg);
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
