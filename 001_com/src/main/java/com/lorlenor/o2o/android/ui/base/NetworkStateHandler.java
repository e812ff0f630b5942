/*
 * Answers the page with the current connection kind, checked again on each call.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面取网络状态：答 {"state"}，0 无网络，1 WiFi，2 移动网络
 */
class NetworkStateHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    NetworkStateHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is not connected gives 0. Any
        // connected type other than WiFi counts as 2. Example: a connected WiFi network answers
        // {"state":1}.
        int state = info == null || !info.isConnected() ? 0 : info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        function.onCallBack(answer.toString());
    }
}
