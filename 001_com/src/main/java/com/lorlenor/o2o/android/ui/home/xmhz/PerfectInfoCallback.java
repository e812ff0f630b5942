/*
 * Fills the member info activity from the saved ID and license reply. It keeps the reply and each
 * value on the activity and puts the company names and end date into their fields. It also loads
 * both images through Picasso.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.widget.ImageView;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationIdLicenseInfoGetRsp;
import com.lorlenor.o2o.android.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * The member info saved so far fills the form; the earliest end date bounds the date picker. A
 * failure shows the error with a retry.
 */
class PerfectInfoCallback extends ApiCallback<CooperationIdLicenseInfoGetRsp> {
    private final XmhzPerfectInfoActivity activity;

    PerfectInfoCallback(XmhzPerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationIdLicenseInfoGetRsp data) {
        if (data == null) {
            // The error view carries the activity's retry listener, so a tap reloads the same
            // request.
            activity.loadingLayout.showError(result.msg, activity.retryClickListener);
            return;
        }
        activity.loadingLayout.showContent();
        activity.licenseInfo = data;
        // startDate comes from the reply's minimum insurance end date, while the current end date
        // goes to insEndDate.
        activity.startDate = data.getMininsenddate();
        activity.idImageUrl = data.getIdnourl();
        activity.licenseImageUrl = data.getLicenseurl();
        activity.insCompany1Name = data.getLstinscomp();
        activity.insCompany2Name = data.getSecinscomp();
        activity.insEndDate = data.getInsenddate();
        activity.insCompany1Edit.setRealText(data.getLstinscomp());
        activity.insCompany2Edit.setRealText(data.getSecinscomp());
        activity.insDateEdit.setRealText(data.getInsenddate());
        show(data.getIdnourl(), activity.idImage);
        show(data.getLicenseurl(), activity.licenseImage);
    }

    /**
     * An address that StringUtils reports as empty skips loading, leaving the image view as it
     * was.
     */
    private void show(String url, ImageView image) {
        if (!StringUtils.isEmpty(url)) {
            Picasso.with(activity).load(url).into(image);
        }
    }
}
