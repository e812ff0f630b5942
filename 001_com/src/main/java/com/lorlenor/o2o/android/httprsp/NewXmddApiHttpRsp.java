/*
 * Wraps a newer API answer whose payload of type T sits in resultdata; success is judged by
 * resultcode alone.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * 新接口的应答：除 rc 外带 resultcode（1 为成功）与数据 resultdata
 */
public class NewXmddApiHttpRsp<T> extends BaseSignRsp {

    private int resultcode;

    private T resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public T getResultdata() {
        return resultdata;
    }

    public boolean isResultSuccess() {
        return resultcode == 1;
    }
}
