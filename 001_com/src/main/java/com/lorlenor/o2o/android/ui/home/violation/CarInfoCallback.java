/*
 * Fills the driving-license page with the car's saved front and copy photos. On failure the
 * loading layout shows the error with status 0 and the server's message. On success the response,
 * the car id and both image URLs are stored on the activity. Each photo with a non-empty URL then
 * has its layout shown and its image loaded by Picasso, and the loading layout is hidden.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.text.TextUtils;
import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionCarInfoGetRsp;
import com.lorlenor.o2o.android.ui.widget.CircleLoadingView;
import com.squareup.picasso.Picasso;

/**
 * 已存的行驶证正副本照片：显示并作为当前地址
 */
class CarInfoCallback extends ApiCallback<UserViolationCommissionCarInfoGetRsp> {

    private final ViolationPassportActivity activity;

    CarInfoCallback(ViolationPassportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, UserViolationCommissionCarInfoGetRsp data) {
        if (result.status != ApiResult.STATUS_SUCCESS) {
            // The status passed is the constant 0, not result.status.
            activity.loadingLayout.showError(0, result.msg);
            return;
        }
        activity.carInfo = data;
        activity.ownerId = data.getCarid();
        activity.fontUrl = data.getLicenseurl();
        activity.duplicateUrl = data.getLicensecopyurl();
        show(activity.fontUrl, activity.fontLoadingView, activity.fontUploadLayout);
        show(activity.duplicateUrl, activity.duplicateLoadingView, activity.duplicateUploadLayout);
        activity.loadingLayout.hide();
    }

    /**
     * A null or empty URL leaves the layout's visibility as the page already had it, and loads no
     * image.
     */
    private void show(String url, CircleLoadingView view, View layout) {
        if (!TextUtils.isEmpty(url)) {
            layout.setVisibility(View.VISIBLE);
            // Picasso loads in the background with the activity as context and sets the image on
            // the loading view when it is ready.
            Picasso.with(activity).load(url).into(view);
        }
    }
}
