/*
 * Click handler for an installment row in the refuel records list; a click performs no action and
 * changes no state.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.view.View;

/**
 * 点击分期加油记录：本程序中没有可打开的页面，点击不做事
 */
class InstallmentClickListener implements View.OnClickListener {

    InstallmentClickListener(RefuelRecordActivity.RecordAdapter.RecordViewHolder target) {
    }

    @Override
    public void onClick(View v) {
    }
}
