package com.lorlenor.o2o.android.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.UserDetailEntity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

import org.json.JSONObject;

/**
 * Reading a response's JSON.
 */
public class Util {

    /**
     * True when the request failed or the backend answered an error (rc not 0); the error is shown.
     */
    public static boolean isResponseFailed(Context context, int statusCode, JSONObject json) {
        if (json == null) {
            ToastUtils.show(context, "网络连接失败");
            return true;
        }
        if (json.optInt("rc", -1) != 0) {
            ToastUtils.show(context, json.optString("error"));
            return true;
        }
        return false;
    }

    public static UserDetailEntity parseUserDetail(Context context, JSONObject json) {
        return new Gson().fromJson(json.toString(), UserDetailEntity.class);
    }
}
