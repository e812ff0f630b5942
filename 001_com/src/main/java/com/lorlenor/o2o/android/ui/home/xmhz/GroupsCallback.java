/*
 * Fills the platform groups tab of XmhzRegimentFragment: it stores the whole response and its
 * group list, shows the empty or content state and refreshes the adapter. A failure shows an error
 * with the message.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationAutoGroupGetRsp;

/**
 * The platform groups of the tab fill its list.
 */
class GroupsCallback extends ApiCallback<CooperationAutoGroupGetRsp> {
    private final XmhzRegimentFragment fragment;

    GroupsCallback(XmhzRegimentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, CooperationAutoGroupGetRsp data) {
        // A null view means the fragment's view is gone, so a late response is dropped before any
        // view is touched.
        if (fragment.getView() == null) {
            return;
        }
        fragment.refreshLayout.setRefreshing(false);
        if (data == null) {
            fragment.loadingEmptyLayout.showError(-1, result.msg);
            return;
        }
        // groupRsp keeps the full response, while groups holds only its list, which may be null.
        fragment.groupRsp = data;
        fragment.groups = data.getAutogroups();
        if (fragment.groups == null || fragment.groups.isEmpty()) {
            fragment.loadingEmptyLayout.showEmpty("暂无互助团");
        } else {
            fragment.loadingEmptyLayout.showContent();
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
