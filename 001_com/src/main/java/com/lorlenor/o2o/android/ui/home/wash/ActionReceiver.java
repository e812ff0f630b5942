/*
 * Reacts to three app broadcasts for a shop detail screen by calling back into the
 * BusinessDetailsActivity it holds, whose fields it reads and changes directly. A car update only
 * matters while the activity is flagged as waiting for car info.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlenor.o2o.android.XMDDContext;

/**
 * 商户详情的本地广播：收藏变化时刷新收藏键；车辆信息到达时继续等待中的预约；评价更新时重新加载商户
 */
class ActionReceiver extends BroadcastReceiver {

    private final BusinessDetailsActivity activity;

    ActionReceiver(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action falls through every case and does nothing.
        switch (intent.getAction()) {
            case "com.lorlenor.o2o.android.xmdd.ACTION_COLLECT_UPDATE":
                activity.refreshCollectButton();
                break;
            case "com.lorlenor.o2o.android.xmdd.ACTION_CAR_UPDATE":
                // Only a booking that is waiting reacts; other car updates are ignored.
                if (activity.waitingCarInfo) {
                    // Cleared before anything else so a second car broadcast cannot open the
                    // booking twice.
                    activity.waitingCarInfo = false;
                    activity.hideLoadingDialog();
                    activity.selectedCar = XMDDContext.getInstance().getUserInfo().getSelectPayCar();
                    // With no selected pay car the loading dialog is closed and the screen stays
                    // as it is.
                    if (activity.selectedCar != null) {
                        activity.openBooking();
                    }
                }
                break;
            case "com.lorlenor.o2o.android.xmdd.ACTION_UPDATE_COMMENT":
                // Reloads by the id of the shop currently shown.
                activity.fetchShopDetail(activity.shop.getShopid());
                break;
        }
    }
}
