/*
 * Only dismisses the dialog when its cancel button is pressed, so no request is sent and the claim
 * is left as it was.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * "取消" of the refusal: the dialog closes.
 */
class RejectCancelListener implements DialogInterface.OnClickListener {

    RejectCancelListener(XmhzClaimsHomeActivity.ClaimsItemViewHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
