/*
 * Stores the navigation destination from the page's data, then opens the map chooser. Missing
 * coordinates become 0, and the stored values are the ones LocationErrorCallback reads.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面要导航到一点：{"latitude", "longitude"}，用户选地图
 */
class NaviHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    NaviHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsonObject o = JsData.parse(data);
        activity.destLatitude = JsData.number(o, "latitude");
        activity.destLongitude = JsData.number(o, "longitude");
        activity.showMapChooser();
    }
}
