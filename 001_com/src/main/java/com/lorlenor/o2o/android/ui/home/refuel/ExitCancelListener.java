/*
 * Only dismisses the exit dialog, so the user stays on the verify-code screen and can finish
 * paying.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.content.DialogInterface;

/**
 * 继续支付，留在本页
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

    ExitCancelListener(RefuelCzbVerifyCodeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
