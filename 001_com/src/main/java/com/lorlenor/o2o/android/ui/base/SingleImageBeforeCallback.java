/*
 * Logs the page's reply to "singleImageBefore" through PageAnswerLog, labelled with that handler
 * name.
 */
package com.lorlenor.o2o.android.ui.base;

/**
 * 页面对 singleImageBefore 的回答
 */
class SingleImageBeforeCallback extends PageAnswerLog {

    SingleImageBeforeCallback(BaseJsBridgeWebViewActivity activity) {
        super("singleImageBefore");
    }
}
