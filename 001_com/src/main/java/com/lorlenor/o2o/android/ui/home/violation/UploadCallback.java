/*
 * Handles the upload result for one side of the passport: on success it records the returned
 * address, on failure it clears the address and shows that side's retry panel.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

import com.lorlenor.o2o.android.api.Callback;
import com.lorlenor.o2o.android.httprsp.UploadRsp;

import org.apache.http.Header;

/**
 * 一面照片的上传结果：成功记下地址；失败显示重传
 */
class UploadCallback extends Callback<UploadRsp> {

    private final ViolationPassportActivity activity;
    /**
     * 0 selects the front views; any other value selects the duplicate views.
     */
    private final int side;

    UploadCallback(ViolationPassportActivity activity, Class<UploadRsp> cls, int side) {
        super(cls);
        this.activity = activity;
        this.side = side;
    }

    @Override
    public void onSuccessCustom(UploadRsp response) {
        // Both paths mark the upload as done first, so the screen no longer treats that side as in
        // progress.
        activity.markUploadDone(side);
        (side == 0 ? activity.fontLoadingView : activity.duplicateLoadingView).setPercent(100);
        // A reply that says it did not succeed stores a null address, just like a network failure.
        activity.setImageUrl(response.isSuccess() ? response.getFirstUrls() : null, side);
        if (!response.isSuccess()) {
            failed();
        }
    }

    @Override
    public void onFailureCustom(int statusCode, Header[] headers, Throwable throwable) {
        activity.markUploadDone(side);
        activity.setImageUrl(null, side);
        failed();
    }

    /**
     * Only the panel for this callback's side is shown.
     */
    private void failed() {
        (side == 0 ? activity.fontFailurePanel : activity.duplicateFailurePanel).setVisibility(View.VISIBLE);
    }
}
