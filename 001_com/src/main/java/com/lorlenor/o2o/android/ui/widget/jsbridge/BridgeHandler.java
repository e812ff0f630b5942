package com.lorlenor.o2o.android.ui.widget.jsbridge;

/**
 * Native side of a bridge call: a page's script called this handler by its name with data; the
 * handler answers through function (once, or not at all).
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
