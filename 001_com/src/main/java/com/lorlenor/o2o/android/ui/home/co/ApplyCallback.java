/*
 * Routes the assistance-application reply for CoHomeActivity after dismissing the HUD. Success
 * opens the confirmation page.
 */
package com.lorlenor.o2o.android.ui.home.co;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 申请协办：可办理时进入信息确认；服务器拒绝时提示只支持协办券办理，网络失败时提示原因
 */
class ApplyCallback extends ApiCallback<BaseSignRsp> {

    private final CoHomeActivity activity;

    ApplyCallback(CoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.dismissHUD();
        if (result.status == ApiResult.STATUS_SUCCESS) {
            Navigator.startCoConfirm(activity);
        } else if (result.status == -1) {
            ToastUtils.show(result.msg);
        } else {
            activity.showCouponDialog();
        }
    }
}
