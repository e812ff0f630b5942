/*
 * Logs the page's answers to loginHandler calls under that handler name.
 */
package com.lorlenor.o2o.android.ui.base;

/**
 * 页面对 loginHandler 的回答
 */
class LoginHandlerCallback extends PageAnswerLog {

    LoginHandlerCallback(BaseJsBridgeWebViewActivity activity) {
        super("loginHandler");
    }
}
