/*
 * Dialog button handler that opens the car screen with false and no car, where
 * CompleteCarInfoListener passes true and the selected car.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.content.DialogInterface;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * “前往添加”：添加爱车，添加完成（请求 1010）后继续下单
 */
class AddCarListener implements DialogInterface.OnClickListener {

    private final BusinessDetailsActivity activity;

    AddCarListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both listeners use 1010, so the result callback cannot tell add from edit by request
        // code.
        UIHelper.showNewCarAddOrEditActivity(activity, 1010, false, null);
    }
}
