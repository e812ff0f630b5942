package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * "Not buying" in the confirmation: submits without the compulsory insurance / vehicle tax.
 */
class NotBuyListener implements DialogInterface.OnClickListener {
    private final XmhzSelectCategoryActivity activity;

    NotBuyListener(XmhzSelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submitCost();
    }
}
