/*
 * When conversion fails, removes the waiting indicator and navigates from the activity's
 * unconverted position to the destination NaviHandler stored, so the map does the conversion
 * itself.
 */
package com.lorlenor.o2o.android.ui.base;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.ui.common.MapHelper;

/**
 * 百度导航：换算失败时由百度地图自己换算
 */
class LocationErrorCallback implements ShopApi.BaiduNavigationErrorListener {

    private final BaseJsBridgeWebViewActivity activity;

    LocationErrorCallback(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConvertFailed() {
        activity.dismissHUD();
        MapHelper.navBaiduMapLoc(activity, activity.latitude, activity.longitude, activity.destLatitude,
                activity.destLongitude, "");
    }
}
