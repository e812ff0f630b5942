/*
 * Key listener on the service dialog that makes Back walk back through the WebView's history
 * before it closes the dialog.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键：网页能后退时先后退，否则关闭对话框
 */
class PositiveClickListener implements DialogInterface.OnKeyListener {

    private final InsuranceServiceDialogFragment fragment;

    PositiveClickListener(InsuranceServiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // While history exists, both the down and up events of Back are consumed, so the dialog
        // stays open. Only the up event goes back, which gives one page per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                fragment.webView.goBack();
            }
            return true;
        }
        // Returning false lets the dialog handle other keys, and Back on the first page, in its
        // default way.
        return false;
    }
}
