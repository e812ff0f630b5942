/*
 * Bridge handler through which the page says whether it handles the back key itself; the choice is
 * stored inverted in the activity's webBackEnabled, and the page gets no reply.
 */
package com.lorlenor.o2o.android.ui.base;

import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面说明返回键由它处理：{"returnBack": true} 时返回键交给页面的 returnBackHandler
 */
class ThirdPartyPageHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    ThirdPartyPageHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // So {"returnBack": true} sets webBackEnabled to false.
        activity.webBackEnabled = !JsData.flag(JsData.parse(data), "returnBack");
    }
}
