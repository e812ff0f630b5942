package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * "I want to buy" in the confirmation: ticks the compulsory insurance / vehicle tax box and submits.
 */
class BuyListener implements DialogInterface.OnClickListener {
    private final XmhzSelectCategoryActivity activity;

    BuyListener(XmhzSelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.travelTaxCheckBox.setChecked(true);
        activity.submitCost();
    }
}
