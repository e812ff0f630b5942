/*
 * Only dismisses the dialog; the order is left as it is, and no reference to the activity is kept.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.DialogInterface;

/**
 * 取消订单对话框的“算了吧”：关闭对话框
 */
class CancelDialogNegativeListener implements DialogInterface.OnClickListener {

    CancelDialogNegativeListener(InsuranceOrderDetailActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
