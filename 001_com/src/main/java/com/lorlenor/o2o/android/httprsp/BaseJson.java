package com.lorlenor.o2o.android.httprsp;

/**
 * An answer that carries its result in data, with BOOL false and errMsg when it failed.
 */
public class BaseJson<T> {
    private boolean BOOL;
    private String errMsg;
    private T data;

    public boolean isBOOL() {
        return BOOL;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
