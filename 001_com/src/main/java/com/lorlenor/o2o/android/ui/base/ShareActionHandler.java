/*
 * Parses the page's share request into shareInfo and opens the share panel. Unreadable JSON, or
 * data that Gson reads as null such as an empty string, leaves shareInfo null and shows no panel.
 * The previous share info is replaced in every case.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.JsShareInfoEntity;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面要分享：JsShareInfoEntity 的字段，弹出分享面板
 */
class ShareActionHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    ShareActionHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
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
