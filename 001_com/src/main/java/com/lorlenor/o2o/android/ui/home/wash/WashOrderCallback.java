/*
 * Handles the reply of an order detail request: it hides the loading dialog, then replaces the
 * activity's order with the returned one and rebinds the order and review views.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 订单详情的应答：显示服务器的订单与评价
 */
class WashOrderCallback extends ApiCallback<ServiceOrderEntity> {

    private final WashOrderDetailActivity activity;

    WashOrderCallback(WashOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, ServiceOrderEntity order) {
        activity.hideLoadingDialog();
        // With no order held by the activity nothing is bound, even on success; the dialog has
        // already been hidden above.
        if (activity.order == null) {
            return;
        }
        // A failed status only shows the server's message, and the old order stays on screen.
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.order = order;
        activity.bindOrder();
        activity.bindReview();
    }
}
