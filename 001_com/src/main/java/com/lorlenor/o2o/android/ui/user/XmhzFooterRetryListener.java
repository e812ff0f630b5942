/*
 * Retries a failed page load from the list footer: it sets the footer back to its loading state
 * and asks the fragment to load again from its current lastId.
 */
package com.lorlenor.o2o.android.ui.user;

import android.view.View;

import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

/**
 * A tap on the failed footer: the same page again.
 */
class XmhzFooterRetryListener implements View.OnClickListener {

    private final UserTabXmhzOrRefuelFragment fragment;

    XmhzFooterRetryListener(UserTabXmhzOrRefuelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoadingFooterUtil.setFooterState(fragment.getActivity(), fragment.recyclerView, 10,
                LoadingFooter.FooterState.Loading, null);
        // lastId is not reset here, so the retry asks again for the page that failed rather than
        // for the first page.
        fragment.loadOrders(fragment.lastId);
    }
}
