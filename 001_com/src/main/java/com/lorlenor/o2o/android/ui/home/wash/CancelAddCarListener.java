/*
 * Dialog button that only dismisses the add-car prompt.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.DialogInterface;

/**
 * “取消”：关闭添加爱车的提示
 */
class CancelAddCarListener implements DialogInterface.OnClickListener {

    private final BusinessDetailsActivity activity;

    CancelAddCarListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Booking is not continued from here; only AddCarClickListener leads on.
        dialog.dismiss();
    }
}
