/*
 * Confirm button of the service dialog: it closes the dialog, then asks the page's listener to
 * register the pay-done receiver.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;

/**
 * 确认以上信息：关闭对话框并通知页面继续提交
 */
class NegativeClickListener implements View.OnClickListener {

    private final InsuranceServiceDialogFragment fragment;

    NegativeClickListener(InsuranceServiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The listener is read before dismiss(), and a null listener means the dialog just closes.
        InsuranceServiceDialogFragment.ServiceDialogListener listener = fragment.listener;
        fragment.dismiss();
        if (listener != null) {
            listener.registerPayDoneReceiver();
        }
    }
}
