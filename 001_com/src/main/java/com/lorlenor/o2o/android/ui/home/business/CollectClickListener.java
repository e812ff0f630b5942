/*
 * Toggles whether the current shop is a favourite. Guests are sent to login. Otherwise the local
 * favourites list picks collect or uncollect, and a loading overlay is shown. The shared callback
 * changes the local list only on success, then always refreshes the button and broadcasts the
 * change.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.view.View;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 收藏键：未登录先登录；已收藏则取消收藏，否则收藏，成功后记入本地收藏并通知其他页面
 */
class CollectClickListener implements View.OnClickListener {

    private final BusinessDetailsActivity activity;

    CollectClickListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            Navigator.startLogin(activity);
            // Return here so no request is sent for a guest.
            return;
        }
        final String shopId = activity.shopEntity.getShopid();
        // Captured before the request, so the callback applies the opposite of the state seen at
        // tap time, even if the list changes meanwhile.
        final boolean collected = XMDDContext.getInstance().getUserInfo().hasCollectShop(shopId);
        ApiCallback<BaseSignRsp> callback = new ApiCallback<BaseSignRsp>() {
            @Override
            public void onDone(ApiResult result, BaseSignRsp rsp) {
                // Runs on success and failure alike, so the overlay raised by showLoading never
                // stays up.
                activity.dismissHUD();
                if (result.status != ApiResult.STATUS_SUCCESS) {
                    ToastUtils.show(result.msg);
                } else if (collected) {
                    XMDDContext.getInstance().getUserInfo().delColectShop(shopId);
                } else {
                    XMDDContext.getInstance().getUserInfo().AddCollectShop(activity.shopEntity);
                }
                // Also reached after an error; the button then re-reads the unchanged list and
                // returns to its old state.
                activity.refreshCollectButton();
                activity.sendCollectUpdate();
            }
        };
        // The callback is built first, and the overlay goes up just before the request is sent.
        activity.showLoading();
        if (collected) {
            ShopApi.uncollectShop(activity, shopId, callback);
        } else {
            ShopApi.collectShop(activity, shopId, callback);
        }
    }
}
