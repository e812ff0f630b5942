/*
 * Handles the group create response: it hides the HUD, then toasts the message when no data came
 * back. Otherwise it sends a local "action_group_update" broadcast and shows the activity's group
 * info dialog with the response.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationGroupAddRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The group is created: the home list updates and its name and cipher show.
 */
class GroupCreateSubmitCallback extends ApiCallback<CooperationGroupAddRsp> {
    private final XmhzGroupCreateActivity activity;

    GroupCreateSubmitCallback(XmhzGroupCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationGroupAddRsp data) {
        activity.dismissHUD();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        // A LocalBroadcastManager broadcast only reaches receivers registered with it for this
        // action in the same process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_group_update"));
        activity.showGroupInfoDialog(data);
    }
}
