/*
 * Dialog button handler that opens the car edit form for the given car from the group info screen.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * The car lacks data: its form opens.
 */
class CarCompleteInfoListener implements DialogInterface.OnClickListener {
    private final XmhzGroupInfoActivity activity;
    private final CarDetailEntity car;

    CarCompleteInfoListener(XmhzGroupInfoActivity activity, CarDetailEntity car) {
        this.activity = activity;
        this.car = car;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 1009 is passed as the request code, so the activity can tell this form's result apart
        // from its other results.
        Navigator.gotoEditCarForResult(activity, car, 1009);
    }
}
