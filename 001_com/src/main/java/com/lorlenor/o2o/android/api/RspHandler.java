/*
 * Turns the signed JSON answer into typed callbacks. createRsp keeps the raw JSON before the
 * BaseSignRsp is built, and onSignSuccess later re-parses that JSON with Gson into rspClass. Each
 * outcome, success, server error or network failure, ends in exactly one onSuccess or onFailure
 * call and then onComplete.
 */
package com.lorlenor.o2o.android.api;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.BaseRsp;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * ShopApi 的应答回调，在主线程执行：rc 为 0 时交出按 Gson 解析的应答，否则交出错误（网络失败 rc 为 -1），
 * 两种情况之后都调用 onComplete。
 */
public abstract class RspHandler extends JsonSignRspHandler {
    /** 应答解析成的类，由 ShopApi 设定 */
    Class<? extends BaseRsp> rspClass;
    /**
     * Held because onSignSuccess only receives the BaseSignRsp, not the JSON it was built from.
     */
    private JSONObject json;

    protected abstract void onSuccess(BaseRsp response);

    protected abstract void onFailure(BaseRsp baseRsp, int errcode, String desc);

    protected abstract void onComplete();

    @Override
    protected BaseSignRsp createRsp(int rspId, JSONObject json) {
        this.json = json;
        return super.createRsp(rspId, json);
    }

    @Override
    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
        if (response.getmRC() == 0) {
            // rspClass has to be set before the answer arrives; Gson reads the whole body, so
            // fields the BaseSignRsp does not keep are still filled in.
            onSuccess(new Gson().fromJson(json.toString(), rspClass));
        } else {
            onFailure(new BaseRsp(response.getmRC(), response.getError()), response.getmRC(), response.getError());
        }
        onComplete();
    }

    @Override
    public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
        // The fixed rc -1 marks a transport failure, apart from the rc values the server sends
        // back.
        onFailure(new BaseRsp(-1, "网络连接失败"), -1, "网络连接失败");
        onComplete();
    }
}
