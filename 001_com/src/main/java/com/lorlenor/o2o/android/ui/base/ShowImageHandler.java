/*
 * Bridge handler that shows the picture named by the payload's "url" in the activity's image
 * popup; function is never called, so the page gets no answer.
 */
package com.lorlenor.o2o.android.ui.base;

import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面要查看大图：{"url"}
 */
class ShowImageHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    ShowImageHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        activity.showPopupImage(JsData.string(JsData.parse(data), "url"));
    }
}
