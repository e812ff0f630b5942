/*
 * Enables the activity's pay button only while the agreement box is checked and the hosting refuel
 * tab also allows payment, so one listener serves both tab fragment types.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.support.v4.app.Fragment;
import android.widget.CompoundButton;

/**
 * 同意服务协议后才能支付
 */
class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final Fragment fragment;

    AgreementCheckListener(RefuelTabFragment fragment) {
        this.fragment = fragment;
    }

    AgreementCheckListener(RefuelTabCZBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any fragment that is not a RefuelTabFragment is cast as the bank-card tab, which the two
        // constructors guarantee.
        boolean payEnabled = fragment instanceof RefuelTabFragment ? ((RefuelTabFragment) fragment).payEnabled
                : ((RefuelTabCZBFragment) fragment).payEnabled;
        ((RefuelHomeActivity) fragment.getActivity()).payButton.setEnabled(isChecked && payEnabled);
    }
}
