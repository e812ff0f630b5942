/*
 * Handles the join response on XmhzGroupInfoActivity: it hides the HUD, then toasts the error on
 * failure. On success it toasts a fixed message, sends two local broadcasts and finishes the
 * screen.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The car joined the group: the groups and the home list update.
 */
class GroupInfoJoinCallback extends ApiCallback<BaseSignRsp> {
    private final XmhzGroupInfoActivity activity;

    GroupInfoJoinCallback(XmhzGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.dismissHUD();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        ToastUtils.show("加入成功");
        // Both actions are sent, so receivers of either one hear about the join;
        // "action_group_update" is the same action sent after a group is created.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_group_update"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_group_list_update"));
        activity.finish();
    }
}
