/*
 * Bridge handler that the discover page calls for the user's token; it ignores the request data
 * and answers a JSON object with one "token" field.
 */
package com.lorlenor.o2o.android.ui.nearby;

import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 发现页取用户的 token：答 {"token"}，未登录时为空
 */
class UserTokenHandler implements BridgeHandler {

    private final NewNearbyFragment fragment;

    UserTokenHandler(NewNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsonObject answer = new JsonObject();
        // When the user is logged in, the field holds HTTPServer.getToken(); otherwise it is an
        // empty string, so the page always gets the key.
        answer.addProperty("token", XMDDContext.getInstance().getUserInfo().isLogin() ? HTTPServer.getToken() : "");
        function.onCallBack(answer.toString());
    }
}
