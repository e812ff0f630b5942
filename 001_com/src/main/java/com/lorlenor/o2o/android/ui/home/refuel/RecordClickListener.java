/*
 * Click handler for a row in the refuel records list; a click performs no action and changes no
 * state.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.view.View;

/**
 * 点击加油记录：本程序中没有可打开的页面，点击不做事
 */
class RecordClickListener implements View.OnClickListener {

    RecordClickListener(RefuelRecordActivity.RecordAdapter.RecordViewHolder target) {
    }

    @Override
    public void onClick(View v) {
    }
}
