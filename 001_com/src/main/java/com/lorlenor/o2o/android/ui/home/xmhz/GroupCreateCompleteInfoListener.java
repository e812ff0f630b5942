/*
 * Dialog button listener that opens the member-info form for a newly created group, then finishes
 * the creation screen.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;
import com.lorlenor.o2o.android.httprsp.CooperationGroupAddRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * The new group's member info to complete.
 */
class GroupCreateCompleteInfoListener implements DialogInterface.OnClickListener {
    private final XmhzGroupCreateActivity activity;
    private final CooperationGroupAddRsp group;

    GroupCreateCompleteInfoListener(XmhzGroupCreateActivity activity, CooperationGroupAddRsp group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id comes from the create response, but the name is read from the name field as it
        // stands now.
        GroupEntityParcelable entity = new GroupEntityParcelable();
        entity.setId(group.getGroupid());
        entity.setName(activity.groupNameEdt.getText().toString());
        Navigator.startPerfectInfo(activity, entity);
        // Finishing after startPerfectInfo means back from the form does not return to the
        // creation screen.
        activity.finish();
    }
}
