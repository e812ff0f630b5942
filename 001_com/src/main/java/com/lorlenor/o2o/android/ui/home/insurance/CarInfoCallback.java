/*
 * Copies the car data from the reply into InsuranceWriteDataActivity's fields, then calls
 * fillViews once so the form reads them together. A failure toasts and leaves the fields
 * untouched.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.InsuranceCarDataRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.util.StringUtils;

/**
 * 询价单已有的车辆资料填回表单；没有行驶城市时保留常驻城市
 */
class CarInfoCallback extends ApiCallback<InsuranceCarDataRsp> {

    private final InsuranceWriteDataActivity activity;

    CarInfoCallback(InsuranceWriteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, InsuranceCarDataRsp rsp) {
        activity.dismissHUD();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.userName = rsp.getOwnername();
        activity.frameNo = rsp.getFrameno();
        activity.brandName = rsp.getBrandname();
        activity.engineNo = rsp.getEngineno();
        activity.regDate = rsp.getRegdate();
        activity.isTransfer = rsp.getTransferflag();
        activity.transferDate = rsp.getTransferdate();
        // An empty or missing city keeps the homeCity already on the page, so a reply without a
        // city does not blank it.
        if (!StringUtils.isEmpty(rsp.getCity())) {
            activity.homeCity = rsp.getCity();
        }
        // Must stay last, because fillViews reads the fields assigned above.
        activity.fillViews();
    }
}
