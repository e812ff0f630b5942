/*
 * Fills the rescue detail page's banner with the loaded banners only when the call succeeds; any
 * other status leaves the banner unchanged.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BannersRsp;

/**
 * 救援详情页的广告：成功时显示在轮播里
 */
class BannerLoadCallback extends ApiCallback<BannersRsp> {

    private final RescueDetailActivity activity;

    BannerLoadCallback(RescueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BannersRsp data) {
        if (result.status == ApiResult.STATUS_SUCCESS) {
            activity.banner.setDatas(data.getBanners(), activity);
        }
    }
}
