/*
 * Handles the licence photo upload response. A success that carries URLs stores them as the car's
 * licence URL and hands over to submitCar. Any other success, or a transport failure, hides the
 * HUD and shows an upload-failed toast.
 */
package com.lorlenor.o2o.android.ui.user.car;

import com.lorlenor.o2o.android.api.Callback;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

import org.apache.http.Header;

/**
 * The licence photo is uploaded: its address goes into the car, which is then saved.
 */
class UploadCallback extends Callback<UploadRsp> {

    private final UserCarFragment fragment;

    UploadCallback(UserCarFragment fragment, Class<UploadRsp> cls) {
        super(cls);
        this.fragment = fragment;
    }

    @Override
    public void onSuccessCustom(UploadRsp rsp) {
        if (rsp.isSuccess() && rsp.getFirstUrls() != null) {
            fragment.car.setLicenceurl(rsp.getFirstUrls());
            fragment.submitCar();
        } else {
            // A rejected answer reuses the failure path, so both cases end the same way.
            onFailureCustom(0, null, null);
        }
    }

    @Override
    public void onFailureCustom(int statusCode, Header[] headers, Throwable throwable) {
        fragment.dismissHUD();
        ToastUtils.show("上传失败");
    }
}
