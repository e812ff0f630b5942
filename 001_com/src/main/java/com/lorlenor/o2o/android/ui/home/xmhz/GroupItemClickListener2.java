/*
 * Opens a platform group's page from a row of XmhzAutoGroupListActivity through
 * GroupPages.openInfo.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.entity.CooperationAutoGroupsEntity;

/**
 * A group of the list opens its page.
 */
class GroupItemClickListener2 implements View.OnClickListener {
    private final XmhzAutoGroupListActivity.GroupViewHolder holder;
    private final CooperationAutoGroupsEntity group;

    GroupItemClickListener2(XmhzAutoGroupListActivity.GroupViewHolder holder, CooperationAutoGroupsEntity group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // -1 means no car is passed to the page.
        GroupPages.openInfo(holder.activity, group, -1);
    }
}
