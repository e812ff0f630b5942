package com.lorlenor.o2o.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.stubs.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the start command (AppStart) and the tests: starts the launcher, runs the
 * main looper, starts the activities the app asks for, reads what the screen shows. The located
 * position is a setting (system properties) that the location stand-in reads.
 */
public final class AppRun {
    private AppRun() {
    }

    /** The backend stand-in that XmddRunner started. */
    public static BackendServer backend() {
        return XmddRunner.backend();
    }

    /** The position the location stand-in reports (a city the backend's data file holds). */
    public static void locate(String lat, String lng, String province, String city, String district) {
        System.setProperty("xmdd.location.lat", lat);
        System.setProperty("xmdd.location.lng", lng);
        System.setProperty("xmdd.location.province", province);
        System.setProperty("xmdd.location.city", city);
        System.setProperty("xmdd.location.district", district);
    }

    /** Starts the launcher activity as the launcher would. */
    public static ActivityController<XMDDLaunch> launch() {
        return Robolectric.buildActivity(XMDDLaunch.class).setup();
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, for up to 10 s. */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** The intent of the activity the app asked Android to start last, left in place (null if none). */
    public static Intent started() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Runs the main looper for the given wall-clock time, so that replies from the backend arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** Starts the activity the app asked Android to start last (null when it asked for none). */
    public static Activity follow() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
