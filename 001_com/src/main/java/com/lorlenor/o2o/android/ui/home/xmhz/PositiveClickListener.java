package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;

/**
 * The user confirms that nothing is to be bought along: the info is submitted so.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
    private final XmhzPerfectInfoFragment fragment;

    PositiveClickListener(XmhzPerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.submit();
    }
}
