/*
 * Opens the list of groups a car may join, keyed by the car's license number, starting from the
 * home screen activity held by the row's view holder; the car is fixed when the listener is built.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.entity.CooperationCarListEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * The join button of a car: the groups this car may join.
 */
class CarJoinClickListener implements View.OnClickListener {
    private final XmhzHomeActivity.CarViewHolder holder;
    private final CooperationCarListEntity car;

    CarJoinClickListener(XmhzHomeActivity.CarViewHolder holder, CooperationCarListEntity car) {
        this.holder = holder;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        Navigator.startAutoGroups(holder.activity, car.getLicensenum());
    }
}
