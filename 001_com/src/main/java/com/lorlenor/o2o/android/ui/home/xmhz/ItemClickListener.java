package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.entity.CooperationAutoGroupsEntity;
import com.lorlenor.o2o.android.entity.CooperationClaimsListV2Entity;

/**
 * A row of the platform groups (its group in the view's tag) opens the group's page; a fast claim's row
 * (claims screen) loads the claim's detail.
 */
class ItemClickListener implements View.OnClickListener {
    private final XmhzRegimentFragment fragment;

    private XmhzClaimsHomeActivity.ClaimsItemViewHolder holder;
    private CooperationClaimsListV2Entity claim;

    ItemClickListener(XmhzRegimentFragment fragment) {
        this.fragment = fragment;
    }

    ItemClickListener(XmhzClaimsHomeActivity.ClaimsItemViewHolder holder, CooperationClaimsListV2Entity claim) {
        this.fragment = null;
        this.holder = holder;
        this.claim = claim;
    }

    @Override
    public void onClick(View v) {
        if (claim != null) {
            if (holder.contextRef.get() instanceof XmhzClaimsHomeActivity) {
                XmhzClaimsHomeActivity.requestClaimDetail((XmhzClaimsHomeActivity) holder.contextRef.get(), claim.getClaimid());
            }
        } else if (v.getTag() instanceof CooperationAutoGroupsEntity) {
            GroupPages.openInfo(fragment.getActivity(), (CooperationAutoGroupsEntity) v.getTag(), -1);
        }
    }
}
