/*
 * Handles the page's answer to the back key. Only a true "close" closes the page; a missing, false
 * or unreadable answer keeps it open.
 */
package com.lorlenor.o2o.android.ui.base;

import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面对返回键的回答：{"close": true} 时关闭页面
 */
class ReturnBackCallback implements CallBackFunction {

    private final BaseJsBridgeWebViewActivity activity;

    ReturnBackCallback(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data) {
        if (JsData.flag(JsData.parse(data), "close")) {
            activity.finish();
        }
    }
}
