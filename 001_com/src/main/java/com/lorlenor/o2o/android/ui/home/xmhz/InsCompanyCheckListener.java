/*
 * Recomputes the fee shown each time the compulsory insurance box is toggled, from the contract
 * order held by the activity.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorlenor.o2o.android.xmdd.R;

/**
 * Buying the compulsory insurance along with the contract: the fee shown takes its fees in or out.
 */
class InsCompanyCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final XmhzOrderDetailActivity activity;

    InsCompanyCheckListener(XmhzOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.contractOrder == null) {
            return;
        }
        // The base is total minus coupon, and checking the box adds the force and tax-ship fees.
        // For example, 1000 − 100 + 950 + 300 = 2150 when checked, and 900 when unchecked.
        float fee = activity.contractOrder.getTotal() - activity.contractOrder.getCouponmoney();
        if (isChecked) {
            fee += activity.contractOrder.getForcefee() + activity.contractOrder.getTaxshipfee();
        }
        ((TextView) activity.findViewById(R.id.ins_order_fee)).setText(activity.getString(R.string.pay_price2, fee));
    }
}
