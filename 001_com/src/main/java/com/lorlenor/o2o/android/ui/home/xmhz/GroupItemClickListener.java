/*
 * Opens the group screen for a home list row, packing the group's id, name and member id into a
 * GroupEntityParcelable for Navigator.startXmhzGroup.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * A group of the home list opens that group.
 */
class GroupItemClickListener implements View.OnClickListener {
    private final XmhzHomeActivity.GroupViewHolder holder;
    private final CooperationGroupListEntity group;

    GroupItemClickListener(XmhzHomeActivity.GroupViewHolder holder, CooperationGroupListEntity group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        GroupEntityParcelable entity = new GroupEntityParcelable();
        entity.setId(group.getGroupid());
        entity.setName(group.getGroupname());
        // Here the entity's time field carries the member id, not a time value.
        entity.setTime(group.getMemberid());
        Navigator.startXmhzGroup(holder.activity, entity);
    }
}
