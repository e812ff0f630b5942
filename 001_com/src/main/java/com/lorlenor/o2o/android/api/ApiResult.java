package com.lorlenor.o2o.android.api;

/**
 * 接口调用结果：status 为应答的 rc（网络失败为 -1），msg 为错误提示
 */
public class ApiResult {
    public static final int STATUS_SUCCESS = 0;

    public int status;
    public String msg;
}
