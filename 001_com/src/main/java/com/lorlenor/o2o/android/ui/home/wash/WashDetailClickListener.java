/*
 * Opens the shop detail screen for the order's shop when tapped; it reads activity.order at click
 * time, so it shows whichever order the activity holds then.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 点订单的商户：打开商户详情
 */
class WashDetailClickListener implements View.OnClickListener {

    private final WashOrderDetailActivity activity;

    WashDetailClickListener(WashOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.showNewWashBusinessDetailInfoActivity(activity, activity.order.getShop());
    }
}
