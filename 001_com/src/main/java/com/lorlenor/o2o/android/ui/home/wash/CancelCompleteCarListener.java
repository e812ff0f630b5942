/*
 * Dialog button that only dismisses the complete-car prompt.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.DialogInterface;

/**
 * “取消”：关闭完善爱车信息的提示
 */
class CancelCompleteCarListener implements DialogInterface.OnClickListener {

    private final BusinessDetailsActivity activity;

    CancelCompleteCarListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing else happens; the edit path is CompleteCarInfoListener.
        dialog.dismiss();
    }
}
