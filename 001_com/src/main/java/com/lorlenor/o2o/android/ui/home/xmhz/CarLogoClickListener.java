/*
 * Shows a toast with the plate text currently displayed by the message row's plate view; it reads
 * the view at click time, not a stored value.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * A message's car logo: shows whose car it is.
 */
class CarLogoClickListener implements View.OnClickListener {
    private final XmhzTabDynamicFragment.MemberViewHolder holder;

    CarLogoClickListener(XmhzTabDynamicFragment.MemberViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(holder.plateView.getText().toString());
    }
}
