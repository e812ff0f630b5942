package com.lorlenor.o2o.android.api;

import cz.msebera.android.httpclient.Header;

/**
 * Result of a ShopApi call whose answer is built as cls: onSuccess with it when rc is 0, else
 * onFailure (with the answer's bytes, if any); runs on the main thread.
 */
public abstract class SimpleHandler<T> {

    final Class<T> cls;

    public SimpleHandler(Class<T> cls) {
        this(cls, true);
    }

    public SimpleHandler(Class<T> cls, boolean showProgress) {
        this.cls = cls;
    }

    public abstract void onSuccess(T t);

    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
    }
}
