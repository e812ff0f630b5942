/*
 * Turns the page's share parameters into the activity's shareInfo, which the share targets read
 * later, and opens the share panel only when that parse succeeds.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.JsShareInfoEntity;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面给出的分享参数：弹出分享面板
 */
class ShareParamCallback implements CallBackFunction {

    private final BaseJsBridgeWebViewActivity activity;

    ShareParamCallback(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data) {
        activity.dismissHUD();
        // Malformed JSON makes Gson throw, so shareInfo is cleared instead of keeping an earlier
        // share's values.
        try {
            activity.shareInfo = new Gson().fromJson(data, JsShareInfoEntity.class);
        } catch (RuntimeException e) {
            activity.shareInfo = null;
        }
        if (activity.shareInfo != null) {
            activity.showSharePopupWidow();
        }
    }
}
