/*
 * Puts a group name returned by the server into the name field of XmhzGroupCreateActivity.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * A random name from the backend fills the name field.
 */
class GroupCreateRandomNameCallback extends ApiCallback<String> {
    private final XmhzGroupCreateActivity activity;

    GroupCreateRandomNameCallback(XmhzGroupCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, String name) {
        // The HUD is dismissed on both success and failure.
        activity.dismissHUD();
        if (name == null) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.groupNameEdt.setText(name);
        // The cursor goes after the last character: a 4-character name gets selection 4, so typing
        // continues at the end.
        activity.groupNameEdt.setSelection(name.length());
    }
}
