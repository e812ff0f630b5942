/*
 * Handles taps on the button of a home list group row, choosing by the group's status: 1 opens the
 * invite screen, 2 asks XmhzHomeActivity to run its group action, and 3 opens the member-info form
 * with the group's id and name.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * The button of a group row: status 1 invites friends, 2 deletes the expired entry, 3 opens the member info to complete.
 */
class GroupInviteClickListener implements View.OnClickListener {
    private final XmhzHomeActivity.GroupViewHolder holder;
    private final CooperationGroupListEntity group;

    GroupInviteClickListener(XmhzHomeActivity.GroupViewHolder holder, CooperationGroupListEntity group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // Any other status matches no case, so the tap does nothing.
        switch (group.getStatus()) {
            case 1:
                Navigator.startInvite(holder.activity, group.getGroupid());
                break;
            case 2:
                ((XmhzHomeActivity) holder.activity).requestGroupAction(group);
                break;
            case 3:
                GroupEntityParcelable entity = new GroupEntityParcelable();
                entity.setId(group.getGroupid());
                entity.setName(group.getGroupname());
                Navigator.startPerfectInfo(holder.activity, entity);
                break;
        }
    }
}
