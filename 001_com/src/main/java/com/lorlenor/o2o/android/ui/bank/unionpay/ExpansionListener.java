package com.lorlenor.o2o.android.ui.bank.unionpay;

import com.lorlenor.o2o.android.ui.widget.ExpandableLinearLayout;

/**
 * The arrow turns with the card list: down when closed, up when open.
 */
class ExpansionListener implements ExpandableLinearLayout.OnExpansionUpdateListener {

    private final UnPayVerificationActivity activity;

    ExpansionListener(UnPayVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpansionUpdate(float fraction) {
        activity.arrowDrawable.setLevel((int) (fraction * 10000));
    }
}
