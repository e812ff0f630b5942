package com.lorlenor.o2o.android.ui.home.xmhz;

import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * The web tab's script asks for the user's token: answers {"token"}, empty when logged out.
 */
class UserTokenCallback implements BridgeHandler {

    UserTokenCallback(XmhzFragment fragment) {
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", XMDDContext.getInstance().getUserInfo().isLogin() ? InsuranceApi.getToken() : "");
        function.onCallBack(answer.toString());
    }
}
