/*
 * Makes the mileage label behave as part of the input: tapping it moves focus into the mileage
 * field.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.view.View;

/**
 * 点“行驶里程”标签：光标移到里程输入框
 */
class MileageLabelClickListener implements View.OnClickListener {

    private final ValuationCarFragment fragment;

    MileageLabelClickListener(ValuationCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mileageInput.requestFocus();
    }
}
