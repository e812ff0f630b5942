/*
 * Maps each QQ share outcome onto activity calls. Success closes the panel before
 * showGiftDialog(true) and shareToChannel run, an error only calls showGiftDialog(false) and
 * leaves the panel open, and a cancel does nothing.
 */
package com.lorlenor.o2o.android.ui.base;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 分享的结果：成功时弹出结果并上报推广渠道，失败时弹出失败
 */
class ShareSheetListener implements IUiListener {

    private final BaseJsBridgeWebViewActivity activity;

    ShareSheetListener(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        activity.dismissPopupWidow();
        activity.showGiftDialog(true);
        activity.shareToChannel();
    }

    @Override
    public void onError(UiError uiError) {
        activity.showGiftDialog(false);
    }

    @Override
    public void onCancel() {
    }
}
