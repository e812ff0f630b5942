/*
 * Logs the page's answers to modalHandler calls under that handler name.
 */
package com.lorlenor.o2o.android.ui.base;

/**
 * 页面对 modalHandler 的回答
 */
class ModalHandlerCallback extends PageAnswerLog {

    ModalHandlerCallback(BaseJsBridgeWebViewActivity activity) {
        super("modalHandler");
    }
}
