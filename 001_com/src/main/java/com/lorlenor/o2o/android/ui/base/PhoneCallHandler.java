/*
 * Shows a call confirmation dialog for the page's phone number, titled with the page's title or
 * "拨打电话" when none is given. The phone may be null when the page omits it.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面要拨打电话：{"phone", "title"}，确认后拨号
 */
class PhoneCallHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    PhoneCallHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsonObject o = JsData.parse(data);
        String title = JsData.string(o, "title");
        Navigator.showCallDialog(activity, title == null ? "拨打电话" : title, JsData.string(o, "phone"));
    }
}
