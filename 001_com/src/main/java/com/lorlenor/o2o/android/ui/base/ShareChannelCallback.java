/*
 * Receives the result of reporting a share to its promotion channel and only writes the result
 * status to the debug log.
 */
package com.lorlenor.o2o.android.ui.base;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.utils.log.Logger;

/**
 * 推广渠道上报的结果：只记日志
 */
class ShareChannelCallback extends ApiCallback<BaseSignRsp> {

    ShareChannelCallback(BaseJsBridgeWebViewActivity activity) {
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        Logger.debug(BaseJsBridgeWebViewActivity.TAG2, "share channel: " + result.status);
    }
}
