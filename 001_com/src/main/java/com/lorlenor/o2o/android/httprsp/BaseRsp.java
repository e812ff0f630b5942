package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 接口调用失败时交给 ResponseCallback.onRequestError：rc 为应答的 rc（网络失败为 -1），msg 为提示。
 * 也是新版应答（BaseSignRsp）的基类；两个字段不参与 Gson 解析。
 */
public class BaseRsp {

    private transient int rc;
    private transient String msg;

    protected BaseRsp() {
    }

    public BaseRsp(int rc, String msg) {
        this.rc = rc;
        this.msg = msg;
    }

    /**
     * 应答的 rc 是否为 code（成功的应答 rc 为 0）
     */
    public boolean isCode(int code) {
        return rc == code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 以 Toast 显示错误提示
     */
    public void showErrorMessage() {
        ToastUtils.show(msg);
    }
}
