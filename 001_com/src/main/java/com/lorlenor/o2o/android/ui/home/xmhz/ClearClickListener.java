/*
 * Empties the frame number field of the insurance fragment when tapped; the text is set to an
 * empty string, not null.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Clears the frame number.
 */
class ClearClickListener implements View.OnClickListener {
    private final XmhzInsuranceFragment fragment;

    ClearClickListener(XmhzInsuranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.frameEdit.setText("");
    }
}
