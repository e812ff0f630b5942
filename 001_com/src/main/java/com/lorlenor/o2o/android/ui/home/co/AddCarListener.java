/*
 * The dialog button opens the car editor with request code 1009, passing false and no car, so the
 * result comes back to the given activity's onActivityResult.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 前往添加爱车
 */
class AddCarListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    AddCarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UIHelper.showNewCarAddOrEditActivity(activity, 1009, false, null);
    }
}
