/*
 * Opens the add-car screen with request code 1009, the same code the title-bar menu uses, so one
 * result handler covers both.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * Adds a car; the result comes back to request 1009.
 */
class EmptyAddClickListener implements View.OnClickListener {

    private final UserCarActivity activity;

    EmptyAddClickListener(UserCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.showNewCarAddOrEditActivity(activity, 1009, false, null);
    }
}
