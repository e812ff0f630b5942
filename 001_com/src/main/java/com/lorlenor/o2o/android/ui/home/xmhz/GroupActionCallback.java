/*
 * Handles the group action request sent from XmhzHomeActivity: it hides the progress HUD, then
 * toasts the message on failure or reloads the home list on success.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * An expired entry was deleted: the home list loads again.
 */
class GroupActionCallback extends ApiCallback<BaseSignRsp> {
    private final XmhzHomeActivity activity;

    GroupActionCallback(XmhzHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        // The HUD is dismissed first, so it goes away on both paths.
        activity.dismissHUD();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.refreshData();
    }
}
