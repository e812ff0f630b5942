/*
 * Fills the refuel home page's banner carousel with the loaded ad items; a null or empty list
 * leaves the banner as it was, whatever the result status.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;

import java.util.List;

/**
 * 加油广告：有广告时显示轮播图
 */
class BannerCallback extends ApiCallback<List<BannerItem>> {

    private final RefuelHomeV2Activity activity;

    BannerCallback(RefuelHomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, List<BannerItem> data) {
        if (data != null && !data.isEmpty()) {
            activity.insuranceBanner.setDatas(data, activity);
        }
    }
}
