/*
 * Handles the server reply to deleting a licence photo: it hides the HUD, then either toasts the
 * server message or removes the item at the stored position from the help page's adapter.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 服务器删掉照片后，从列表中去掉第 position 张
 */
class LicenseDeleteCallback extends ApiCallback<Object> {

    private final InsuranceXmddHelpActivity activity;
    private final int position;

    LicenseDeleteCallback(InsuranceXmddHelpActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onDone(ApiResult result, Object data) {
        activity.dismissHUD();
        // Only a null payload counts as failure here; the status is not checked.
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.licenseAdapter.deleteItem(position);
    }
}
