/*
 * Hands the "url" field from the page to DeepLinkRouter to open. A request without a url, or with
 * unreadable data, does nothing, and the page gets no answer either way.
 */
package com.lorlenor.o2o.android.ui.base;

import com.lorlenor.o2o.android.utils.DeepLinkRouter;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面要打开应用内页面：{"url"}，xmdd:// 链接或网页地址
 */
class OpenViewHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    OpenViewHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        String url = JsData.string(JsData.parse(data), "url");
        if (url != null) {
            DeepLinkRouter.open(activity, url);
        }
    }
}
