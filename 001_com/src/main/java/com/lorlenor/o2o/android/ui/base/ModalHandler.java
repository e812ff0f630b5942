/*
 * Parses the page's dialog request into modalInfo and asks the activity to show it. Malformed JSON
 * leaves modalInfo null rather than throwing, and showModalDialog is called even then, so it must
 * cope with a null modalInfo.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.JsModalInfoEntity;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面要弹框：JsModalInfoEntity 的字段；用户点的按钮经 modalHandler 告诉页面
 */
class ModalHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    ModalHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            activity.modalInfo = new Gson().fromJson(data, JsModalInfoEntity.class);
        } catch (RuntimeException e) {
            activity.modalInfo = null;
        }
        activity.showModalDialog();
    }
}
