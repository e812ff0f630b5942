package com.lorlenor.o2o.android.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.SeriesEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import com.lorlenor.o2o.android.entity.UserDetailEntity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * Reading the answers the newer screens take as JSON.
 */
public class Util {

    /**
     * True when no answer came (no JSON, a status other than 200) or the answer's rc is not 0.
     */
    public static boolean isResponseFailed(Activity activity, int statusCode, JSONObject json) {
        return statusCode != 200 || json == null || json.optInt("rc", -1) != 0;
    }

    /**
     * The answer's "series"; null when it holds none.
     */
    public static List<SeriesEntity> parseSeriesList(Activity activity, JSONObject json) {
        String series = json.optString("series", null);
        return series == null ? null : new Gson().<ArrayList<SeriesEntity>>fromJson(series,
                new TypeToken<ArrayList<SeriesEntity>>() {
                }.getType());
    }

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
