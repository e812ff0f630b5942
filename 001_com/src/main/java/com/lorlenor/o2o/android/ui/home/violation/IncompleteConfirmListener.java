/*
 * Confirm button of the incomplete documents dialog that opens the page for completing the car's
 * document photos.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.DialogInterface;

import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * 证件不全：立即完善
 */
class IncompleteConfirmListener implements DialogInterface.OnClickListener {

    private final ViolationAgentActivity activity;

    IncompleteConfirmListener(ViolationAgentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The plate number and car id are read from the agent screen when the button is tapped,
        // not when the listener is created.
        Navigator.toImproveCarInfo(activity, activity.licenceNumber, activity.carId);
    }
}
