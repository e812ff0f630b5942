/*
 * Handles the page's login request. The trigger id is stored first, in both branches. A user who
 * is already logged in is answered at once through callLoginHandler. Otherwise the login page
 * starts under request code 1000, which ActivityResultCallback matches.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Intent;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.login.LoginActivity;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面要登录：{"triggerId"}；登录页（登录成功时答 "login_is_success"）关闭后经 loginHandler 告诉页面
 */
class LoginHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    LoginHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        activity.loginTriggerId = JsData.string(JsData.parse(data), "triggerId");
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            activity.callLoginHandler();
        } else {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1000);
        }
    }
}
