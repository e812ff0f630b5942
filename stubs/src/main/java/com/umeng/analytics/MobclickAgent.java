// Stand-in for Umeng analytics (the served 6.1.4 lacks updateOnlineConfig): records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method here has an empty body, so nothing is recorded, unlike Umeng's agent, which reports
 * these events.
 */
public class MobclickAgent {
    public static void setDebugMode(boolean debug) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onKillProcess(Context context) {
    }
}
