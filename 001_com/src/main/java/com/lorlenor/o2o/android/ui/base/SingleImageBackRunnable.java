/*
 * Runnable that passes the chosen image data to the page's "singleImageBack" bridge handler and
 * logs the page's reply through a PageAnswerLog under that same name.
 */
package com.lorlenor.o2o.android.ui.base;

/**
 * 把选好的图片交给页面的 singleImageBack
 */
class SingleImageBackRunnable implements Runnable {

    private final BaseJsBridgeWebViewActivity activity;
    private final String data;

    SingleImageBackRunnable(BaseJsBridgeWebViewActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        activity.webView.callHandler("singleImageBack", data, new PageAnswerLog("singleImageBack"));
    }
}
