package com.lorlenor.o2o.android.ui.widget.jsbridge;

/**
 * What a bridge web view tells its screen about loading its page.
 */
public interface BridgeWebViewLoadingListener {

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
