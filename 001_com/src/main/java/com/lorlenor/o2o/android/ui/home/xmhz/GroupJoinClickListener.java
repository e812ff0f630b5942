/*
 * Handles the join button of a row in XmhzAutoGroupListActivity: logged-out users go to the login,
 * and others go to the group's page through GroupPages.openInfo with no car chosen (-1).
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CooperationAutoGroupsEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * The join button of a group: logged out the login; else the group's page to join it.
 */
class GroupJoinClickListener implements View.OnClickListener {
    private final XmhzAutoGroupListActivity.GroupViewHolder holder;
    private final CooperationAutoGroupsEntity group;

    GroupJoinClickListener(XmhzAutoGroupListActivity.GroupViewHolder holder, CooperationAutoGroupsEntity group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // Login state is read when the button is tapped, not when the row was bound.
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            Navigator.startLogin(holder.activity);
        } else {
            GroupPages.openInfo(holder.activity, group, -1);
        }
    }
}
