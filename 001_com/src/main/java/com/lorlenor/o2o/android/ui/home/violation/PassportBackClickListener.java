/*
 * Title bar back button that goes through the passport screen's own back handling, so unsaved
 * photos trigger the same question as the system back key.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

/**
 * 标题栏返回键：与返回键相同，有未保存的照片时先询问
 */
class PassportBackClickListener implements View.OnClickListener {

    private final ViolationPassportActivity activity;

    PassportBackClickListener(ViolationPassportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This calls the activity's back handling rather than finishing directly, so that check is
        // not skipped.
        activity.onBackPressed();
    }
}
