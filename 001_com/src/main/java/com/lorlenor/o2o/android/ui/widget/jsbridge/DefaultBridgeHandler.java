package com.lorlenor.o2o.android.ui.widget.jsbridge;

/**
 * Takes the page's messages that name no registered handler: it answers with no data.
 */
public class DefaultBridgeHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(null);
        }
    }
}
