package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The member info was saved: the page leaves as its back does (to the group page where it may not
 * go back); otherwise the reason is shown.
 */
class SubmitInfoCallback extends ApiCallback<BaseSignRsp> {
    private final XmhzPerfectInfoActivity activity;

    SubmitInfoCallback(XmhzPerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.dismissLoadingDialog();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.backToPrevious();
    }
}
