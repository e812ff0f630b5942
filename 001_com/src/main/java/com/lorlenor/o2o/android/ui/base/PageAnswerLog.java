/*
 * Base for the per-handler answer callbacks. Each subclass only supplies its handler name, and
 * every answer the page sends is written to the debug log under BaseJsBridgeWebViewActivity.TAG2
 * with that name.
 */
package com.lorlenor.o2o.android.ui.base;

import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;
import com.lorlenor.o2o.android.utils.log.Logger;

/**
 * 页面对一次调用的回答：只记日志
 */
class PageAnswerLog implements CallBackFunction {

    private final String handlerName;

    PageAnswerLog(String handlerName) {
        this.handlerName = handlerName;
    }

    @Override
    public void onCallBack(String data) {
        Logger.debug(BaseJsBridgeWebViewActivity.TAG2, handlerName + " answered: " + data);
    }
}
