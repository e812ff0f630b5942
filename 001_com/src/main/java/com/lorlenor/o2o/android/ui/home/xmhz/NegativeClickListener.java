package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * The user goes back to the form without submitting.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
    private final XmhzPerfectInfoFragment fragment;

    NegativeClickListener(XmhzPerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
