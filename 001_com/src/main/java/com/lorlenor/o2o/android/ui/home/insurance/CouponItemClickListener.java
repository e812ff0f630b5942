/*
 * Opens a dialog for the tapped offer. couponNames and couponDescs are indexed by list position,
 * so both must follow the adapter's order.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点选一张优惠：对话框列出它的各项内容（说明以 ",m" 分隔）
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {

    private final InsuranceAppointmentActivity activity;

    CouponItemClickListener(InsuranceAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // split reads ,m as a regex with no special characters, so a description a,mb yields two
        // lines, a and b.
        activity.showCouponDialog(activity.couponNames.get(position), activity.couponDescs.get(position).split(",m"));
    }
}
