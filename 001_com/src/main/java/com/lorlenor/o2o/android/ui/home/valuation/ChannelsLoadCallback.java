/*
 * Fills the trade page with the list of used-car platforms. On success it shows the content,
 * stores the list on the activity and builds the platform rows with addChannelViews. On failure it
 * shows a formatted error whose click calls loadChannels again, so the user can retry from the
 * same screen.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.ThirdPartChannelEntity;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

/**
 * 二手车平台列表：成功时逐行列出，失败时显示错误，点一下重新加载
 */
class ChannelsLoadCallback extends ApiCallback<ArrayList<ThirdPartChannelEntity>> {

    private final ValuationTradeActivity activity;

    ChannelsLoadCallback(ValuationTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, ArrayList<ThirdPartChannelEntity> data) {
        if (result.status == ApiResult.STATUS_SUCCESS) {
            activity.loadingLayout.showContent();
            // The list must be stored before addChannelViews is called.
            activity.channels = data;
            activity.addChannelViews();
        } else {
            // The string resource receives the fixed platform label as its format argument.
            activity.loadingLayout.showError(activity.getString(R.string.network_server_failed_unavailable, "二手车平台"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.loadChannels();
                        }
                    });
        }
    }
}
