/*
 * Finishes saving a car after its licence photo upload. It hides the progress HUD and shows the
 * server message on failure. On success it marks the car as status 1, updates it in the shared
 * user info, and refreshes the fragment's status view.
 */
package com.lorlenor.o2o.android.ui.user.car;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The car with its new licence photo is saved: it is under review (status 1) from now on.
 */
class SubmitCallback extends ApiCallback<BaseSignRsp> {

    private final UserCarFragment fragment;

    SubmitCallback(UserCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        fragment.dismissHUD();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        ToastUtils.show("上传成功");
        fragment.car.setStatus(1);
        XMDDContext.getInstance().getUserInfo().updateCar(fragment.car);
        // The user info is updated even if the fragment has gone; only the view refresh needs the
        // fragment to be attached.
        if (fragment.isAdded()) {
            fragment.updateStatusView(fragment.car);
        }
    }
}
