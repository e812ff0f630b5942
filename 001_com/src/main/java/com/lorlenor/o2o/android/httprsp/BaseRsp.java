package com.lorlenor.o2o.android.httprsp;

/**
 * 接口调用失败时交给 ResponseCallback.onRequestError：rc 为应答的 rc（网络失败为 -1），msg 为提示
 */
public class BaseRsp {

    private int rc;
    private String msg;

    public BaseRsp(int rc, String msg) {
        this.rc = rc;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
