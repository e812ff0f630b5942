package com.lorlenor.o2o.android.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lorlenor.o2o.android.httprsp.BaseRsp;

/**
 * Result of a request: onSuccess with the status and the parsed answer when rc is 0, else
 * onFailure with the status (and the network error, if any).
 */
public abstract class XHttpHandler<T> {

    public XHttpHandler(Context context, boolean showLoading, boolean cancelable) {
    }

    public abstract void onSuccess(Entry<BaseRsp, T> entry);

    public abstract void onFailure(BaseRsp bean, VolleyError error);
}
