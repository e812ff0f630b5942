/*
 * Dialog button listener that starts the invite screen for the group id returned by the create
 * request. It then finishes XmhzGroupCreateActivity, so back from inviting does not return to the
 * creation form.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;
import com.lorlenor.o2o.android.httprsp.CooperationGroupAddRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * Invite friends to the new group.
 */
class GroupCreateInviteListener implements DialogInterface.OnClickListener {
    private final XmhzGroupCreateActivity activity;
    private final CooperationGroupAddRsp group;

    GroupCreateInviteListener(XmhzGroupCreateActivity activity, CooperationGroupAddRsp group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Navigator.startInvite(activity, group.getGroupid());
        activity.finish();
    }
}
