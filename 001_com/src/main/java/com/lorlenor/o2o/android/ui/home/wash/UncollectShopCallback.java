/*
 * Handles the uncollect reply: it closes the loading dialog, removes the shown shop from local
 * favourites on success or shows the message on failure, then redraws the button.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 取消收藏的应答：成功时移出本地收藏，收藏键随之更新
 */
class UncollectShopCallback extends ApiCallback<BaseSignRsp> {

    private final BusinessDetailsActivity activity;

    UncollectShopCallback(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp rsp) {
        activity.hideLoadingDialog();
        if (result.status == ApiResult.STATUS_SUCCESS) {
            // Uses the id of the shop shown when the reply arrives.
            XMDDContext.getInstance().getUserInfo().delColectShop(activity.shop.getShopid());
        } else {
            ToastUtils.show(result.msg);
        }
        // Runs on both outcomes, so the button matches the local favourites.
        activity.refreshCollectButton();
    }
}
