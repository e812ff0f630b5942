package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The contact and address were saved: the form is left; otherwise the reason is shown.
 */
class ContractUpdateCallback extends ApiCallback<BaseSignRsp> {
    private final XmhzLinkmanInfoActivity activity;

    ContractUpdateCallback(XmhzLinkmanInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.finishAfterSave();
    }
}
