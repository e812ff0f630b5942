/*
 * Click handler for two car lists, with the mode fixed by which constructor ran: a user car from
 * the car select list opens that car's member info in the hosting screen; otherwise the cost
 * calculator opens from the home list.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.entity.CooperationCarListEntity;
import com.lorlenor.o2o.android.entity.XmhzUserCarEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * A car of the home list opens the cost estimate; a car of the group's car list opens its member
 * info.
 */
class CarItemClickListener implements View.OnClickListener {
    private final XmhzHomeActivity.CarViewHolder holder;
    private final XmhzUserCarEntity userCar;

    /**
     * The home-list constructor keeps only the holder; the car argument is not stored, so the
     * calculator opens with null.
     */
    CarItemClickListener(XmhzHomeActivity.CarViewHolder holder, CooperationCarListEntity car) {
        this.holder = holder;
        this.userCar = null;
    }

    CarItemClickListener(XmhzCarSelectFragment.CarAdapter adapter, XmhzUserCarEntity car) {
        this.holder = null;
        this.userCar = car;
    }

    @Override
    public void onClick(View v) {
        // The view's context is cast to XmhzPerfectInfoActivity, so this branch requires the list
        // to be shown inside that activity.
        if (userCar != null) {
            ((XmhzPerfectInfoActivity) v.getContext()).showPerfectInfo(userCar.getUsercarid(),
                    userCar.getLicensenumber(), true);
            return;
        }
        Navigator.openCostCalculator(holder.activity, null);
    }
}
