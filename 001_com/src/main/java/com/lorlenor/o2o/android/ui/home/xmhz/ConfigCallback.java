package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationConfigGetRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The self-organised group's title and text for the header; then the list and the area's promotions load.
 */
class ConfigCallback extends ApiCallback<CooperationConfigGetRsp> {
    private final XmhzHomeActivity activity;

    ConfigCallback(XmhzHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationConfigGetRsp data) {
        if (data == null) {
            ToastUtils.show(result.msg);
            data = new CooperationConfigGetRsp();
        }
        activity.homeAdapter.setHeaderRsp(data);
        activity.refreshData();
        activity.requestLocation();
    }
}
