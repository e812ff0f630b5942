/*
 * Reports how an operation ended: success with an operation type and a filled TMojoStruct, or
 * failure with a timeout flag and a message.
 */
package com.lorlenor.o2o.android.api;

/**
 * 保险接口的回调，在主线程执行；isAttachedActivity 返回 false 时结果不再回调
 */
public interface OperCallBack {

    void onSuccess(int operType, TMojoStruct env);

    void onFailed(boolean timeOut, String errorMsg);

    boolean isAttachedActivity();
}
