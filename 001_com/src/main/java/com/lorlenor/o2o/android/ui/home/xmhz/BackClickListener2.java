/*
 * One click handler with two modes chosen by constructor: built with an activity it finishes that
 * activity; built with a group row's holder and group it opens that group's info page with -1.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.view.View;
import com.lorlenor.o2o.android.entity.CooperationAutoGroupsEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * Back of the groups list closes it; a row of the platform groups opens its page.
 */
class BackClickListener2 implements View.OnClickListener {
    private Activity activity;
    private XmhzRegimentFragment.GroupViewHolder holder;
    private CooperationAutoGroupsEntity group;

    BackClickListener2(Activity activity) {
        this.activity = activity;
    }

    BackClickListener2(XmhzRegimentFragment.GroupViewHolder holder, CooperationAutoGroupsEntity group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // The holder field is null only after the activity constructor, which is what selects the
        // mode; the other constructor leaves activity null.
        if (holder == null) {
            activity.finish();
        } else {
            GroupPages.openInfo(holder.activity, group, -1);
        }
    }
}
