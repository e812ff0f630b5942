/*
 * Makes the same editor call as the confirm page's listener, but from CoHomeActivity: request code
 * 1009, flag true and selectedCar read at tap time. The result comes back to the home page.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.content.DialogInterface;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 前往完善当前选择的爱车信息
 */
class CompleteInfoListener implements DialogInterface.OnClickListener {

    private final CoHomeActivity activity;

    CompleteInfoListener(CoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UIHelper.showNewCarAddOrEditActivity(activity, 1009, true, activity.selectedCar);
    }
}
