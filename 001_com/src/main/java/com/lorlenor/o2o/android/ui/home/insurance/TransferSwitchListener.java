/*
 * Switch listener for the transfer option on the write-data page: it stores 1 or 0 in isTransfer
 * and shows or hides the transfer date row.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 是否过户：打开时记为过户车并显示过户日期一栏
 */
class TransferSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final InsuranceWriteDataActivity activity;

    TransferSwitchListener(InsuranceWriteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.isTransfer = isChecked ? 1 : 0;
        // GONE, not INVISIBLE, so the hidden row takes up no space.
        activity.transferLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
