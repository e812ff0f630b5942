/*
 * Click listener for other refuel rows: the holder it is given is not kept, and a tap does
 * nothing.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

/**
 * Other refuel orders open nothing.
 */
class RefuelItemDefaultClickListener implements View.OnClickListener {

    RefuelItemDefaultClickListener(UserTabXmhzOrRefuelFragment.XmhzOrRefuelViewHolder holder) {
    }

    @Override
    public void onClick(View v) {
    }
}
