/*
 * willPopup is fixed when the listener is made. With popup, each click asks the page for fresh
 * share parameters. Without it, the click uses the shareInfo stored by ShareActionHandler and does
 * nothing when there is none.
 */
package com.lorlenor.o2o.android.ui.base;

import android.view.View;

/**
 * 右上角“分享”：popup 时先向页面取分享参数，否则用页面已给的参数，弹出分享面板
 */
class ShareClickListener implements View.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;
    private final boolean willPopup;

    ShareClickListener(BaseJsBridgeWebViewActivity activity, boolean willPopup) {
        this.activity = activity;
        this.willPopup = willPopup;
    }

    @Override
    public void onClick(View v) {
        if (willPopup) {
            activity.loadShareParams();
        } else if (activity.shareInfo != null) {
            activity.showSharePopupWidow();
        }
    }
}
