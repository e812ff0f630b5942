/*
 * Logs the page's answers to barNavBtnHandler calls under that handler name.
 */
package com.lorlenor.o2o.android.ui.base;

/**
 * 页面对 barNavBtnHandler 的回答
 */
class BarNavCallback extends PageAnswerLog {

    BarNavCallback(BaseJsBridgeWebViewActivity activity) {
        super("barNavBtnHandler");
    }
}
