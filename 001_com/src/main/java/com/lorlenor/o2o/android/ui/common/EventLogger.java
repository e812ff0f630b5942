package com.lorlenor.o2o.android.ui.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Numbered analytics events of the mutual-aid screens, sent to the analytics SDK.
 */
public class EventLogger {

    public static void logEvent(Context context, String id) {
        MobclickAgent.onEvent(context, "xmhz_event_" + id);
    }

    public static void onEvent(Context context, String id) {
        logEvent(context, id);
    }
}
