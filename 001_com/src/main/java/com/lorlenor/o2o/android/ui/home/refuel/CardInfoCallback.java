/*
 * Handles the selected fuel card's monthly charge info for the refuel tab: the reply is stored on
 * the fragment and the content shown, while any error clears the fragment's data instead.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;

/**
 * 选中油卡本月的额度：到达后显示内容，失败显示重新加载
 */
class CardInfoCallback implements ResponseCallback<UserGasCardChargedInfoGetRsp> {

    private final RefuelTabFragment fragment;

    CardInfoCallback(RefuelTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(UserGasCardChargedInfoGetRsp response) {
        // Set before showContent, so the redraw that follows can use this reply.
        fragment.chargedInfo = response;
        fragment.showContent();
    }

    @Override
    public void onRequestError(BaseRsp error) {
        fragment.clearData();
    }
}
