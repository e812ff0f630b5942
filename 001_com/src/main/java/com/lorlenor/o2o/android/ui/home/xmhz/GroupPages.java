package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import com.lorlenor.o2o.android.entity.CooperationAutoGroupsEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * Opens a platform group's page: its id, name, join state and the car to join with (-1 none).
 */
final class GroupPages {

    static void openInfo(Activity activity, CooperationAutoGroupsEntity group, long carId) {
        GroupEntityParcelable entity = new GroupEntityParcelable();
        entity.setId(group.getGroupid());
        entity.setName(group.getName());
        entity.setTime(group.getLefttime());
        Navigator.toGroupInfo(activity, entity, 1, joinType(group), carId, group.getUrl());
    }

    /**
     * The join button of the page as the list shows it: 1 not open yet, 2 apply, 3 joined (add
     * another car), 4 to 7 closed.
     */
    static int joinType(CooperationAutoGroupsEntity group) {
        switch (group.getGroupstatus()) {
            case 1:
                return 1;
            case 2:
                return group.getIngroup() == 0 ? 2 : 3;
            case 3:
                return group.getIngroup() == 0 ? 4 : 5;
            case 4:
                return 6;
            default:
                return 7;
        }
    }
}
