package com.lorlenor.o2o.android.api;

import android.app.Activity;
import android.content.Context;

/**
 * ShopApi 的回调，在主线程执行；onFinish 之前已关掉发起页面的加载框。
 * @param <P> 请求的参数类型
 * @param <R> 应答：成功时为解析后的应答；失败时 BaseRsp 带上 rc 与提示，其他应答为 null
 */
public abstract class AsyncHandler<P, R> {
    Context context;

    public abstract void onFinish(R result);

    /**
     * 发起请求的页面已关闭时为 true，应答不必再处理
     */
    public boolean isCanceled() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
