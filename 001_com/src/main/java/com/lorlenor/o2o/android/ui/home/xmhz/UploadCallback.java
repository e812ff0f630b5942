/*
 * Turns the photo upload's HTTP answer into the fragment's state for one document type: 0 is the
 * ID photo and any other type is the license. A successful answer carries its first URL. A failed
 * request, or an answer not marked successful, counts as null. Both paths go through done.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The upload's answer: its address becomes the document's; a failure shows the retry panel.
 */
class UploadCallback extends JsonHttpResponseHandler {
    private final XmhzPerfectInfoFragment fragment;
    private final int type;

    UploadCallback(XmhzPerfectInfoFragment fragment, Class<UploadRsp> rspClass, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        UploadRsp rsp = new UploadRsp(response);
        // getFirstUrls is used only when isSuccess holds; otherwise null stands for the failure.
        done(rsp.isSuccess() ? rsp.getFirstUrls() : null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, BaseSignRsp response, Throwable error) {
        done(null);
    }

    private void done(String url) {
        // The order is fixed: finishUpload runs first, then the view shows 100 percent on success
        // or 0 on failure, then the URL or null goes to handleUploadResult.
        fragment.finishUpload(type);
        (type == 0 ? fragment.uploadIdIv : fragment.uploadLicenseIv).setPercent(url == null ? 0 : 100);
        fragment.handleUploadResult(url, type);
        // Only a failure makes the retry panel for the type visible; a success leaves the panel as
        // it was.
        if (url == null) {
            (type == 0 ? fragment.uploadIdFailurePanel : fragment.uploadLicenseFailurePanel).setVisibility(View.VISIBLE);
        }
    }
}
