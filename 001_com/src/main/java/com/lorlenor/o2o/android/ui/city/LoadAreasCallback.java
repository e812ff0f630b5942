/*
 * API callback that fills the area screen: the received list replaces the activity's locations,
 * then the adapter redraws and the loading layout switches to its content.
 */
package com.lorlenor.o2o.android.ui.city;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.ProvinceGetInfoRsp;

/**
 * 区县列表到达：列出该市的区县；失败时显示错误
 */
class LoadAreasCallback extends ApiCallback<ProvinceGetInfoRsp> {
    private final SelectAreaActivity activity;

    LoadAreasCallback(SelectAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, ProvinceGetInfoRsp data) {
        // A reply that arrives after the screen has begun closing is dropped.
        if (activity.isFinishing()) {
            return;
        }
        if (data == null || data.getAreainfo() == null) {
            activity.loadingLayout.showError(0, result.msg);
            return;
        }
        activity.locations = data.getAreainfo();
        activity.adapter.notifyDataSetChanged();
        activity.loadingLayout.showContent();
    }
}
