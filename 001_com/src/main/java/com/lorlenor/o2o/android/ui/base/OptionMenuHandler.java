/*
 * Records whether sharing is enabled and updates the top share button. Both flags are false when
 * absent, so an empty request passes false for both showing and popup.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面设置右上角分享按钮：{"share": 是否显示, "popup": 点击时先向页面取分享参数}
 */
class OptionMenuHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    OptionMenuHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsonObject o = JsData.parse(data);
        activity.shareEnabled = JsData.flag(o, "share");
        activity.showTopShare(activity.shareEnabled, JsData.flag(o, "popup"));
    }
}
