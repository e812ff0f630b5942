/*
 * Handles the response to the licence photo upload on the help page. Both paths first stop the
 * uploading state. Success needs the body's success flag and a non-null first URL; that URL
 * becomes uploadedUrl before the licence list reloads. Anything else goes through failed().
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.httprsp.UploadRsp;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 行驶证照片上传完：成功时记下地址并重新列出上传过的照片（新照片选中），失败时显示重新上传
 */
class UploadCallback2 extends JsonHttpResponseHandler {

    private final InsuranceXmddHelpActivity activity;

    UploadCallback2(InsuranceXmddHelpActivity activity, Class<UploadRsp> rspClass) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        activity.stopUploading();
        UploadRsp rsp = new UploadRsp(response);
        // A successful HTTP response alone is not enough; the body's own success flag and URL are
        // checked too.
        if (rsp.isSuccess() && rsp.getFirstUrls() != null) {
            activity.uploadedUrl = rsp.getFirstUrls();
            activity.loadLicenses();
        } else {
            failed();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, BaseSignRsp response, Throwable error) {
        activity.stopUploading();
        failed();
    }

    /**
     * This clears uploadedUrl so no URL from an earlier photo stays behind, then shows the retry
     * panel.
     */
    private void failed() {
        activity.uploadedUrl = null;
        activity.cameraUploadFailurePanel.setVisibility(android.view.View.VISIBLE);
    }
}
