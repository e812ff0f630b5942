package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.view.View;

import com.lorlenor.o2o.android.ui.widget.LoginKeyboardFrameLayout;

/**
 * While the keyboard is open the bottom bar gives way to the page.
 */
class KeyboardChangeListener implements LoginKeyboardFrameLayout.KeyboardChangeListener {

    private final UnPayWebViewActivity activity;

    KeyboardChangeListener(UnPayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardChanged(int state, int height) {
        activity.bottomLayout.setVisibility(state == -3 ? View.GONE : View.VISIBLE);
    }
}
