package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.entity.CooperationAutoGroupsEntity;

/**
 * A row of the platform groups (its group in the view's tag) opens the group's page.
 */
class ItemClickListener implements View.OnClickListener {
    private final XmhzRegimentFragment fragment;

    ItemClickListener(XmhzRegimentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CooperationAutoGroupsEntity) {
            GroupPages.openInfo(fragment.getActivity(), (CooperationAutoGroupsEntity) v.getTag(), -1);
        }
    }
}
