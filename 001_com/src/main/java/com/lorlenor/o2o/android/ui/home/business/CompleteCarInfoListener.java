/*
 * Opens the car editor with true and the activity's selectedCar under request 1010, the same code
 * AddCarListener uses.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.content.DialogInterface;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * “前往完善”：编辑所选爱车，完成（请求 1010）后继续下单
 */
class CompleteCarInfoListener implements DialogInterface.OnClickListener {

    private final BusinessDetailsActivity activity;

    CompleteCarInfoListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedCar is read at tap time, so a car chosen after the dialog was built is the one
        // edited.
        UIHelper.showNewCarAddOrEditActivity(activity, 1010, true, activity.selectedCar);
    }
}
