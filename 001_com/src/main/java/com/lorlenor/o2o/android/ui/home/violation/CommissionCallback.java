/*
 * Refreshes one agency record on the my-agency page with its latest state. On success it hands the
 * response and the record id it was built for to applyCommission. A failure is ignored, and the
 * list stays as it was.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionGetByIdRsp;

/**
 * 一条代办的最新状态写回列表
 */
class CommissionCallback extends ApiCallback<UserViolationCommissionGetByIdRsp> {

    private final ViolationMyAgencyActivity activity;
    /**
     * Kept from the request so the reply can be matched to its record.
     */
    private final long recordId;

    CommissionCallback(ViolationMyAgencyActivity activity, long recordId) {
        this.activity = activity;
        this.recordId = recordId;
    }

    @Override
    public void onDone(ApiResult result, UserViolationCommissionGetByIdRsp data) {
        if (result.status == ApiResult.STATUS_SUCCESS) {
            activity.applyCommission(data, recordId);
        }
    }
}
