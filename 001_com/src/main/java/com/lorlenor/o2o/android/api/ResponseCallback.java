package com.lorlenor.o2o.android.api;

import com.lorlenor.o2o.android.httprsp.BaseRsp;

/**
 * InsuranceApi 的回调，在主线程执行：rc 为 0 时交出按 Gson 解析的应答，否则交出错误
 */
public interface ResponseCallback<T> {

    void onRequestSuccess(T response);

    void onRequestError(BaseRsp error);
}
