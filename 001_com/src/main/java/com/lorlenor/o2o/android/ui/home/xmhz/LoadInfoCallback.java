/*
 * Fills the member info fragment from the saved ID and license reply. The text fields and image
 * addresses are set first, then the two image views are loaded through Picasso.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationIdLicenseInfoGetRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * The member's info saved so far fills the form; a failure is told and the form stays empty.
 */
class LoadInfoCallback extends ApiCallback<CooperationIdLicenseInfoGetRsp> {
    private final XmhzPerfectInfoFragment fragment;

    LoadInfoCallback(XmhzPerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, CooperationIdLicenseInfoGetRsp data) {
        // The content is shown before the null check, so a failed request still ends the loading
        // state.
        fragment.loadingEmptyLayout.showContent();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        // The reply and both addresses are kept on the fragment even when the images below are not
        // loaded.
        fragment.savedInfo = data;
        fragment.idImageUrl = data.getIdnourl();
        fragment.licenseImageUrl = data.getLicenseurl();
        fragment.insCompany1Edit.setRealText(data.getLstinscomp());
        fragment.insCompany2Edit.setRealText(data.getSecinscomp());
        // Picasso needs a context, so a detached fragment keeps the fields already set and skips
        // only the image loads.
        if (fragment.getActivity() == null) {
            return;
        }
        // An address that StringUtils reports as empty skips the load, leaving the image view as
        // it was.
        if (!StringUtils.isEmpty(data.getIdnourl())) {
            Picasso.with(fragment.getActivity()).load(data.getIdnourl()).into(fragment.uploadIdIv);
        }
        if (!StringUtils.isEmpty(data.getLicenseurl())) {
            Picasso.with(fragment.getActivity()).load(data.getLicenseurl()).into(fragment.uploadLicenseIv);
        }
    }
}
