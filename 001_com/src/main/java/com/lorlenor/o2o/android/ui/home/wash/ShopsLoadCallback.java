/*
 * Applies one page of shops to the fragment. Page 1, or no earlier reply, replaces the list; later
 * pages are appended. It then moves the next page, sets hasMoreData, refreshes the adapter and
 * empty state, and sets the footer.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.ShopGetByNameRsp;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

/**
 * 一页商户的应答：第一页替换列表，之后的页接在后面；不满 10 家即为最后一页
 */
class ShopsLoadCallback extends ApiCallback<ShopGetByNameRsp> {

    private final BusinessWashFragment fragment;
    private final int page;

    ShopsLoadCallback(BusinessWashFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onDone(ApiResult result, ShopGetByNameRsp rsp) {
        // A fragment no longer attached gets no update.
        if (fragment.getActivity() == null) {
            return;
        }
        // Errors go to onLoadError with the page, and fragment.page is left unchanged.
        if (result.status != ApiResult.STATUS_SUCCESS || rsp.getShops() == null) {
            fragment.onLoadError(page);
            return;
        }
        // Stops the pull-to-refresh spinner only on success.
        fragment.refreshLayout.setRefreshing(false);
        if (page == 1 || fragment.shopResponse == null) {
            fragment.shopResponse = rsp;
        } else {
            // Appends to the list already shown.
            fragment.shopResponse.getShops().addAll(rsp.getShops());
        }
        // Only success moves the page, so a retry reloads the same one.
        fragment.page = page + 1;
        // For example, 10 shops mean more may follow; 7 mean this was the last page.
        fragment.hasMoreData = rsp.getShops().size() >= 10;
        fragment.wrapperAdapter.notifyDataSetChanged();
        fragment.updateEmptyState();
        LoadingFooterUtil.setFooterState(fragment.getActivity(), fragment.recyclerView, 10,
                fragment.hasMoreData ? LoadingFooter.FooterState.Normal : LoadingFooter.FooterState.TheEnd, null);
    }
}
