package com.lorlenor.o2o.android.api;

import org.apache.http.Header;

/**
 * Callback of an InsuranceApi call whose reply is built as cls; runs on the main thread.
 */
public abstract class Callback<T> {

    final Class<T> cls;

    public Callback() {
        this(null);
    }

    public Callback(Class<T> cls) {
        this.cls = cls;
    }

    public abstract void onSuccessCustom(T response);

    public void onFailureCustom(int statusCode, Header[] headers, Throwable throwable) {
    }
}
