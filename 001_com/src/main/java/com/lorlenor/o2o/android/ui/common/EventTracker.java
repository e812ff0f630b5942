/*
 * Sends analytics events through Umeng's MobclickAgent; each public method only chooses the prefix
 * that event() puts before the caller's id.
 */
package com.lorlenor.o2o.android.ui.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events of the newer screens: each screen's events go to the analytics SDK under the
 * screen's prefix followed by the event's number.
 */
public class EventTracker {

    private static void event(Context context, String screen, String id) {
        // Prefix and id are joined with no separator added; for example, prefix "service_" and id
        // "3" send the event "service_3".
        MobclickAgent.onEvent(context, screen + id);
    }

    public static void onEvent(Context context, String id) {
        event(context, "event_", id);
    }

    public static void trackEvent(Context context, String id) {
        // The prefix is the context's runtime class name, for example "XmhzHomeActivity_2" for id
        // "2" from that activity, so renaming an activity changes its reported events.
        event(context, context.getClass().getSimpleName() + "_", id);
    }

    public static void onServiceClick(Context context, String id) {
        event(context, "service_", id);
    }

    public static void trackCarSelect(Context context, String id) {
        event(context, "car_select_", id);
    }

    public static void trackPerfectInfoEvent(Context context, String id) {
        event(context, "perfect_info_", id);
    }

    public static void onXmhzEvent(Context context, String id) {
        event(context, "xmhz_", id);
    }

    public static void trackXmhzEvent(Context context, String id) {
        // Unlike onXmhzEvent, this prefix has no underscore, so id "5" goes out as "xmhz5".
        event(context, "xmhz", id);
    }

    public static void trackViolationAgent(Context context, String id) {
        event(context, "violation_agent_", id);
    }

    public static void trackViolationAgentSuccess(Context context, String id) {
        event(context, "violation_agent_success_", id);
    }

    public static void onViolationPassportEvent(Context context, String id) {
        event(context, "violation_passport_", id);
    }

    public static void onViolationMyAgencyEvent(Context context, String id) {
        event(context, "violation_my_agency_", id);
    }
}
