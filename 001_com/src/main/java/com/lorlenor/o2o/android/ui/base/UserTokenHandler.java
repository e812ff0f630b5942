/*
 * Bridge handler that answers the page at once with a JSON object holding a single "token"
 * property, the current user's token taken from the activity's userInfo.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面取用户的 token：答 {"token"}
 */
class UserTokenHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    UserTokenHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsonObject answer = new JsonObject();
        // Gson stores a null token as JSON null, so the key is always present in the answer.
        answer.addProperty("token", activity.userInfo.getmToken());
        function.onCallBack(answer.toString());
    }
}
