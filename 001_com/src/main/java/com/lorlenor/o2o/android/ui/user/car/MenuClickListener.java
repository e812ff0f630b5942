package com.lorlenor.o2o.android.ui.user.car;

import android.view.View;
import android.widget.AdapterView;

import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * A row of the title-bar menu: type 0 adds a car, type 1 edits the car shown; both come back to
 * request 1009. A tap elsewhere closes the menu.
 */
class MenuClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final UserCarActivity activity;

    MenuClickListener(UserCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupMenu.dismiss();
        if (activity.menuAdapter.getMenuItem(position).type == 0) {
            UIHelper.showNewCarAddOrEditActivity(activity, 1009, false, null);
        } else if (activity.cars != null && activity.cars.size() > 0) {
            Navigator.startEditCar(activity, 1009, activity.cars.get(activity.viewPager.getCurrentItem()));
        }
    }

    @Override
    public void onClick(View v) {
        activity.popupMenu.dismiss();
    }
}
