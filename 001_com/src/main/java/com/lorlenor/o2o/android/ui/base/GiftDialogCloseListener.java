/*
 * Closes the share result dialog; the null check covers a click that arrives while the activity
 * holds no dialog.
 */
package com.lorlenor.o2o.android.ui.base;

import android.view.View;

/**
 * 分享结果弹窗：点击关闭
 */
class GiftDialogCloseListener implements View.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;

    GiftDialogCloseListener(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.giftDialog != null) {
            activity.giftDialog.dismiss();
        }
    }
}
