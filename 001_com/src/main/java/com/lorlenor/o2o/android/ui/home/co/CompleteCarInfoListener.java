/*
 * From the confirm page's dialog, opens the car editor with the edit flag true on the activity's
 * selectedCar, read at tap time, under request code 1009, so the result returns to
 * CoConfirmActivity.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.content.DialogInterface;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 爱车信息不完善：打开编辑所选的车（请求码 1009）
 */
class CompleteCarInfoListener implements DialogInterface.OnClickListener {

    private final CoConfirmActivity activity;

    CompleteCarInfoListener(CoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UIHelper.showNewCarAddOrEditActivity(activity, 1009, true, activity.selectedCar);
    }
}
