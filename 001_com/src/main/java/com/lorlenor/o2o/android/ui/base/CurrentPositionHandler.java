/*
 * Answers the page's position request with the coordinates kept in preferences, read again on each
 * call and sent back as a JSON string.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面取当前位置（首页定位所存）：答 {"latitude", "longitude"}
 */
class CurrentPositionHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    CurrentPositionHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The values are also kept in activity.latitude and longitude, which LocationErrorCallback
        // uses as the start point for Baidu navigation.
        activity.latitude = PrefsManager.getInstance().getDouble("home_loc_latidue");
        activity.longitude = PrefsManager.getInstance().getDouble("home_loc_longitude");
        JsonObject answer = new JsonObject();
        answer.addProperty("latitude", activity.latitude);
        answer.addProperty("longitude", activity.longitude);
        function.onCallBack(answer.toString());
    }
}
