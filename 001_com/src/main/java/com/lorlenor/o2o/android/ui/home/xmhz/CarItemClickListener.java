package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.entity.CooperationCarListEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * A car of the home list opens the cost estimate.
 */
class CarItemClickListener implements View.OnClickListener {
    private final XmhzHomeActivity.CarViewHolder holder;

    CarItemClickListener(XmhzHomeActivity.CarViewHolder holder, CooperationCarListEntity car) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Navigator.openCostCalculator(holder.activity, null);
    }
}
