/*
 * Handles the collect reply: it closes the loading dialog, records the shop locally only if the
 * reply is for the shop still shown, and redraws the collect button in every case.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 收藏的应答：成功时记入本地收藏，收藏键随之更新
 */
class CollectShopCallback extends ApiCallback<BaseSignRsp> {

    private final BusinessDetailsActivity activity;
    /**
     * Id the request was sent for, compared with the shop shown when the reply arrives.
     */
    private final String shopId;

    CollectShopCallback(BusinessDetailsActivity activity, String shopId) {
        this.activity = activity;
        this.shopId = shopId;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp rsp) {
        activity.hideLoadingDialog();
        // If the screen has since switched shops, a successful reply is not recorded and no
        // message is shown.
        if (result.status == ApiResult.STATUS_SUCCESS && shopId.equals(activity.shop.getShopid())) {
            XMDDContext.getInstance().getUserInfo().AddCollectShop(activity.shop);
        } else if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
        }
        // Runs on every outcome, so the button matches the local favourites.
        activity.refreshCollectButton();
    }
}
