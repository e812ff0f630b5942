/*
 * Receives car-update broadcasts for CoHomeActivity and resumes a paused application only when the
 * activity has set needCarInfo.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 爱车信息更新：若页面正等待爱车信息，关闭进度框后继续办理
 */
class CarUpdateReceiver extends BroadcastReceiver {

    private final CoHomeActivity activity;

    CarUpdateReceiver(CoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.needCarInfo) {
            // Clearing the flag first means a later broadcast does nothing until the activity sets
            // it again.
            activity.needCarInfo = false;
            activity.dismissHUD();
            activity.checkCarAndProceed();
        }
    }
}
