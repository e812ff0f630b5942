/*
 * Handles the cancel-application reply: the HUD is dismissed on every result, success shows a
 * notice and reloads the history from page 0, and failure shows the server's message.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 取消协办：成功时重新加载记录，失败时提示原因
 */
class CancelCallback extends ApiCallback<BaseSignRsp> {

    private final RescueHistoryActivity activity;

    CancelCallback(RescueHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.dismissHUD();
        if (result.status == ApiResult.STATUS_SUCCESS) {
            ToastUtils.show("协办已取消");
            activity.loadPage(0);
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
