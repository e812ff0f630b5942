/*
 * Receiver for the detail screen that branches on the intent's action. The car update action
 * resumes a pending order. Any other action is treated as a favourite change.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlenor.o2o.android.XMDDContext;

/**
 * 商户详情的本地广播：收藏变化时刷新收藏键；车辆信息到达时继续等待中的下单
 */
class CollectReceiver extends BroadcastReceiver {

    private final BusinessDetailsActivity activity;

    CollectReceiver(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lorlenor.o2o.android.xmdd.ACTION_CAR_UPDATE".equals(intent.getAction())) {
            if (activity.waitingForCar) {
                // The flag is cleared first, so a second car broadcast does not start a second
                // order.
                activity.waitingForCar = false;
                activity.dismissHUD();
                activity.selectedCar = XMDDContext.getInstance().getUserInfo().getSelectPayCar();
                // With still no pay car selected, the overlay is gone and the order is dropped
                // without a message.
                if (activity.selectedCar != null) {
                    activity.startOrder();
                }
            }
        } else {
            activity.refreshCollectButton();
        }
    }
}
