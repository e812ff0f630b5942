/*
 * Receives the results of pages this web activity started and hands them back to it. It shares
 * pendingImage and userInfo with the activity, which must have set pendingImage before a picked
 * image arrives.
 */
package com.lorlenor.o2o.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.widget.result.ActivityResultHelper;

/**
 * 页面请求的结果：选好的图片上传后交给页面；登录成功后换成登录的用户，经 loginHandler 告诉页面
 */
class ActivityResultCallback implements ActivityResultHelper.Callback {

    private final BaseJsBridgeWebViewActivity activity;

    ActivityResultCallback(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImage(String path) {
        // An image that arrives while no request is pending is dropped.
        if (activity.pendingImage != null) {
            activity.startImageUpload(activity.pendingImage, path);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code LoginHandler uses when it starts the login page, so only that
        // page's successful result passes.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("login_is_success", false)) {
            activity.userInfo = XMDDContext.getInstance().getUserInfo();
            activity.initUserSession();
            activity.callLoginHandler();
        }
    }
}
