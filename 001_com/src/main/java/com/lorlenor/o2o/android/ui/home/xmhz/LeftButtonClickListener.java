/*
 * On a tap of the left button, passes the row's holder and the claim's id to the holder class's
 * static request for the reject dialog.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

import com.lorlenor.o2o.android.entity.CooperationClaimsListV2Entity;

/**
 * "拒绝补偿" on a claim offered: asks to confirm the refusal.
 */
class LeftButtonClickListener implements View.OnClickListener {
    private final XmhzClaimsHomeActivity.ClaimsItemViewHolder holder;
    private final CooperationClaimsListV2Entity claim;

    LeftButtonClickListener(XmhzClaimsHomeActivity.ClaimsItemViewHolder holder, CooperationClaimsListV2Entity claim) {
        this.holder = holder;
        this.claim = claim;
    }

    @Override
    public void onClick(View v) {
        // The id is read at click time from the claim entity bound to this row when the listener
        // was built.
        XmhzClaimsHomeActivity.ClaimsItemViewHolder.requestRejectDialog(holder, claim.getClaimid());
    }
}
