package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * Left the group (or removed it from the list): the screen closes and the group lists reload.
 */
class QuitCallback extends ApiCallback<BaseSignRsp> {
    private final XmhzTabGroupActivity activity;

    QuitCallback(XmhzTabGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.dismissHUD();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.finishWithBroadcast();
    }
}
