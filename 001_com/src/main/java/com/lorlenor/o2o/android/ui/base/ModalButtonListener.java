/*
 * Each dialog button gets its own listener holding its button entry. A click therefore reports
 * that button's value to the page, whatever position the dialog passes.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.DialogInterface;
import com.lorlenor.o2o.android.entity.JsModalInfoEntity;

/**
 * 弹框的按钮：把按钮的值告诉页面
 */
class ModalButtonListener implements DialogInterface.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;
    private final JsModalInfoEntity.Buttons button;

    ModalButtonListener(BaseJsBridgeWebViewActivity activity, JsModalInfoEntity.Buttons button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.callModalHandler(button.getValue());
    }
}
