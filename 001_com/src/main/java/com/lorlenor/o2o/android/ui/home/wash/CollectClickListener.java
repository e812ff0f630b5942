/*
 * Toggles the favourite state of the shown shop: login comes first, then the local favourites
 * decide between cancel and collect.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.common.BookingNavigator;

/**
 * 收藏键：未登录先登录，已收藏则取消收藏，否则收藏
 */
class CollectClickListener implements View.OnClickListener {

    private final BusinessDetailsActivity activity;

    CollectClickListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so the local favourites are only read for a logged-in user.
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            BookingNavigator.gotoLogin(activity);
        } else if (XMDDContext.getInstance().getUserInfo().hasCollectShop(activity.shop.getShopid())) {
            // Both paths pass the current shop id; the replies come back through
            // UncollectShopCallback and CollectShopCallback.
            activity.cancelCollect(activity.shop.getShopid());
        } else {
            activity.collectShop(activity.shop.getShopid());
        }
    }
}
