package com.lorlenor.o2o.android.ui.user.car;

import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The licence photo is uploaded: its address goes into the car, which is then saved.
 */
class UploadCallback extends JsonHttpResponseHandler {

    private final UserCarFragment fragment;

    UploadCallback(UserCarFragment fragment, Class<UploadRsp> rspClass) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        UploadRsp rsp = new UploadRsp(response);
        if (rsp.isSuccess() && rsp.getFirstUrls() != null) {
            fragment.car.setLicenceurl(rsp.getFirstUrls());
            fragment.submitCar();
        } else {
            fail();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        fail();
    }

    private void fail() {
        fragment.dismissHUD();
        ToastUtils.show("上传失败");
    }
}
