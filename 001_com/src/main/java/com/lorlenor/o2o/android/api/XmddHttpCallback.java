package com.lorlenor.o2o.android.api;

/**
 * 新接口的回调，在主线程执行：应答 rc 为 0 时交出按 Gson 解析的应答，网络失败或 rc 不为 0 时交出错误提示
 */
public interface XmddHttpCallback<T> {

    void onError(Exception e, String desc);

    void onResponse(T rsp);
}
