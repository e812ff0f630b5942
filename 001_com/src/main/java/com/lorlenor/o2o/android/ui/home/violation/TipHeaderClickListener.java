/*
 * Tap handler for a process tip that opens the page for completing the document photos of the
 * tip's car.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.app.Activity;
import android.view.View;

import com.lorlenor.o2o.android.entity.ViolationMyTipEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * 流程提示（如证件待完善）：完善该车的证件照
 */
class TipHeaderClickListener implements View.OnClickListener {

    private final Activity activity;
    private final ViolationMyTipEntity tip;

    TipHeaderClickListener(Activity activity, ViolationMyTipEntity tip) {
        this.activity = activity;
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        // The plate and car id come from the tip, not from the screen, so each tip opens its own
        // car.
        Navigator.toImproveCarInfo(activity, tip.getLicencenumber(), tip.getUsercarid());
    }
}
