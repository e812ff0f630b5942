/*
 * Shows the invoice tips view while the invoice box is checked and hides it as GONE, taking no
 * layout space, when unchecked; it works with either refuel tab fragment.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 是否开票：勾选时显示开票说明
 */
class InvoiceCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final View tipsView;

    InvoiceCheckListener(RefuelTabFragment fragment) {
        // The view is captured here, so the fragment's invoiceTipsView must already be set when
        // this listener is created.
        tipsView = fragment.invoiceTipsView;
    }

    InvoiceCheckListener(RefuelTabCZBFragment fragment) {
        tipsView = fragment.invoiceTipsView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        tipsView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
