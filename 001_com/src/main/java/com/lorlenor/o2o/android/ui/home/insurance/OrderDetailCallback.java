/*
 * Handles the order detail reply on the order detail page. Replies for an order other than the one
 * now shown are dropped. Success stores and binds the order, then reveals the content; failure
 * shows the error state with the server message.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.InsOrderEntity;

/**
 * 订单详情的应答：只处理当前订单的应答，成功时显示订单，失败时显示错误
 */
class OrderDetailCallback extends ApiCallback<InsOrderEntity> {

    private final InsuranceOrderDetailActivity activity;
    private final long orderId;

    OrderDetailCallback(InsuranceOrderDetailActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onDone(ApiResult result, InsOrderEntity order) {
        // The page may have switched orders since the request: a reply for order 10 arriving while
        // the page shows 11 is ignored, so stale data never overwrites the view.
        if (activity.getOrderId() != orderId) {
            return;
        }
        // Success needs both a success status and a non-null order.
        if (result.status == ApiResult.STATUS_SUCCESS && order != null) {
            activity.order = order;
            activity.bindOrder();
            activity.loadingEmptyLayout.showContent();
        } else {
            activity.loadingEmptyLayout.showError(1, result.msg);
        }
    }
}
