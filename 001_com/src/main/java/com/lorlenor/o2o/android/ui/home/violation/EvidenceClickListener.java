/*
 * Tap handler that opens a full screen preview of the handled ticket's photo from the detail
 * response it was created with.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

import com.lorlenor.o2o.android.httprsp.UserViolationCommissionApplyDetailGetRsp;

/**
 * 已办罚单的照片全屏查看
 */
class EvidenceClickListener implements View.OnClickListener {

    private final ViolationStateActivity activity;
    private final UserViolationCommissionApplyDetailGetRsp rsp;

    EvidenceClickListener(ViolationStateActivity activity, UserViolationCommissionApplyDetailGetRsp rsp) {
        this.activity = activity;
        this.rsp = rsp;
    }

    @Override
    public void onClick(View v) {
        // The whole response is passed on, so the preview can pick whatever image data it needs
        // from it.
        activity.previewEvidence(rsp);
    }
}
