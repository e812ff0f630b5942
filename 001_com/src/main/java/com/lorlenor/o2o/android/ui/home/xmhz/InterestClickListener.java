/*
 * Opens the content page from the insurance fragment's host activity when the benefits view is
 * tapped.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.Page;

/**
 * The benefits open the mutual-aid guide.
 */
class InterestClickListener implements View.OnClickListener {
    private final XmhzInsuranceFragment fragment;

    InterestClickListener(XmhzInsuranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The activity is taken from the fragment at click time, not stored when the listener is
        // built.
        Navigator.openPage(fragment.getActivity(), Page.ValuationPage.CONTENT_PAGE);
    }
}
