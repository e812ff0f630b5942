package com.lorlenor.o2o.android.api;

/**
 * InsuranceApi 的回调，在主线程执行。成功时 data 为按 Gson 解析的应答，失败时为 null。
 * 不重写 onDone 时只发出请求，不处理结果。
 */
public class ApiCallback<T> {

    public void onDone(ApiResult result, T data) {
    }
}
