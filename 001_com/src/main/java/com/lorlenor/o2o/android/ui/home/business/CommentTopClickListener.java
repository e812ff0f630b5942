/*
 * Opens the full review list, passing the adapter's rates and the fragment's shopId.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 点评价标题：有评价时打开全部评价
 */
class CommentTopClickListener implements View.OnClickListener {

    private final BusinessServicesFragment fragment;

    CommentTopClickListener(BusinessServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With an empty adapter the tap does nothing, so this path never opens the review screen
        // without reviews.
        if (fragment.commentAdapter.getItemCount() > 0) {
            UIHelper.showNewWashBusinessRateActivity(fragment.getActivity(), fragment.commentAdapter.getRates(), fragment.shopId);
        }
    }
}
