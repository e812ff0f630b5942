/*
 * Close control of the service dialog: it dismisses the dialog without notifying the page's
 * listener, unlike the confirm button.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;

/**
 * 关闭：关闭对话框
 */
class PhotoResultCallback implements View.OnClickListener {

    private final InsuranceServiceDialogFragment fragment;

    PhotoResultCallback(InsuranceServiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
