/*
 * Applies one page of the dynamics response to XmhzTabDynamicFragment, writing into the fragment's
 * shared list, paging fields and adapter. The nextPageId given at construction picks the mode: 0
 * is a fresh first load that empties the list and leaves the loading view, and any other value
 * appends to what is there.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationGroupMessageListGetRsp;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

/**
 * A page of the group's dynamics: the first replaces the list, a later one adds to it.
 */
class DynamicLoadCallback extends ApiCallback<CooperationGroupMessageListGetRsp> {
    private final XmhzTabDynamicFragment fragment;
    /**
     * 0 for the first page, otherwise the page id the request was sent with.
     */
    private final long nextPageId;

    DynamicLoadCallback(XmhzTabDynamicFragment fragment, long nextPageId) {
        this.fragment = fragment;
        this.nextPageId = nextPageId;
    }

    @Override
    public void onDone(ApiResult result, CooperationGroupMessageListGetRsp data) {
        // A response that arrives after the fragment is detached is dropped before any view or
        // list is touched.
        if (!fragment.isAdded()) {
            return;
        }
        if (data == null) {
            fragment.showError(nextPageId);
            return;
        }
        if (nextPageId == 0) {
            fragment.dynamicList.clear();
            fragment.loadingLayout.showContent();
        } else {
            // After a later page the footer goes back to Normal, so DynamicScrollListener may ask
            // for another page.
            LoadingFooterUtil.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.FooterState.Normal, null);
        }
        // A null list still updates hasMore, lastItemId and the adapter.
        if (data.getList() != null) {
            fragment.dynamicList.addAll(data.getList());
        }
        fragment.hasMore = data.isHasMoreData();
        fragment.lastItemId = data.getLstupdatetime();
        fragment.adapter.notifyDataSetChanged();
    }
}
