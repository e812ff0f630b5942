/*
 * Bridge handler that stores the trigger id the page gives for its top-right text button. It then
 * shows or hides that button by whether a title was sent.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面设置右上角文字按钮：{"title", "triggerId"}；点击时经 barNavBtnHandler 告诉页面，title 为空时隐藏
 */
class BarNavBtnHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    BarNavBtnHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsonObject o = JsData.parse(data);
        String title = JsData.string(o, "title");
        // The id is stored even when the button is hidden, and it becomes null when "triggerId" is
        // absent.
        activity.navTriggerId = JsData.string(o, "triggerId");
        activity.showTopText(!StringUtils.isEmpty(title), title);
    }
}
