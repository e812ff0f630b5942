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

    /** Gives the result the finished activity set back to the activity that started it for a result, as Android does. */
    public static void result(Activity caller, Activity finished) {
        org.robolectric.shadows.ShadowActivity f = Shadows.shadowOf(finished);
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), f.getResultCode(), f.getResultIntent());
    }

    /** Starts the app and returns its home, as the launcher and the splash open it. */
    public static XMDDHome home() {
        launch();
        until(() -> started() != null && XMDDHome.class.getName().equals(started().getComponent().getClassName()));
        return (XMDDHome) follow();
    }

    /** Shows the home's tab (0 home, 1 nearby, 2 me) as a tap on it does, and returns its view. */
    public static View tab(XMDDHome home, int index) {
        android.support.v4.view.ViewPager pager = home.findViewById(com.lorlenor.o2o.android.xmdd.R.id.home_viewpager);
        pager.setCurrentItem(index);
        settle(300);
        Class<?>[] types = {com.lorlenor.o2o.android.ui.home.HomeFragment.class,
                com.lorlenor.o2o.android.ui.nearby.NearbyFragment.class, com.lorlenor.o2o.android.ui.user.UserFragment.class};
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (types[index].isInstance(f)) {
                return f.getView();
            }
        }
        throw new IllegalStateException("no tab " + index);
    }

    /**
     * Logs in as the user does: me tab, "点击登录", phone, "获取验证码", the code the backend stand-in
     * "sent" by SMS, "登录". Returns the home again.
     */
    public static XMDDHome login(XMDDHome home, String phone) {
        tab(home, 2).findViewById(com.lorlenor.o2o.android.xmdd.R.id.user_home_name_ll).performClick();
        Activity login = follow();
        android.widget.EditText phoneEt = login.findViewById(com.lorlenor.o2o.android.xmdd.R.id.login_user_et);
        phoneEt.setText(phone);
        login.findViewById(com.lorlenor.o2o.android.xmdd.R.id.login_vcodeget_tv).performClick();
        if (!until(() -> backend().sentCode(phone) != null)) {
            throw new IllegalStateException("no code sent to " + phone);
        }
        ((android.widget.EditText) login.findViewById(com.lorlenor.o2o.android.xmdd.R.id.login_vcode_et)).setText(backend().sentCode(phone));
        login.findViewById(com.lorlenor.o2o.android.xmdd.R.id.login_bt).performClick();
        if (!until(() -> XMDDContext.getInstance().getmUserInfo().ismIsLogin())) {
            throw new IllegalStateException("login failed for " + phone);
        }
        settle(500);
        return home;
    }

    /**
     * Ends the app's process: what it held in memory (the user, the session's token and skey) is
     * gone, what it stored (preferences) stays.
     */
    public static void endProcess() {
        try {
            java.lang.reflect.Field user = XMDDContext.class.getDeclaredField("mInstance");
            user.setAccessible(true);
            user.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the values a new process starts with
        com.lorlenor.o2o.android.httpserver.HTTPServer.setToken("TOKEN_PLACEHOLDER");
        com.lorlenor.o2o.android.httpserver.HTTPServer.setSKey("SKEY_PLACEHOLDER");
    }

    /** Ends the app's process and lets Android create the application again on the same install. */
    public static void restart() {
        endProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * The screen on top has closed: Android pauses the activity below (it was covered) and resumes
     * it, with its fragments.
     */
    public static void returnTo(Activity below) {
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(below);
        host.callActivityOnResume(below);
        settle(300);
    }

    /**
     * The push service delivers a notification message to the app, as the push stand-in's receiver
     * takes it: shown on the device (tapped false) or tapped by the user.
     */
    public static void push(String content, java.util.Map<String, String> extra, boolean tapped) {
        Intent intent = new Intent(tapped ? "com.xiaomi.mipush.RECEIVE_MESSAGE" : "com.xiaomi.mipush.MESSAGE_ARRIVED");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("message", new com.xiaomi.mipush.sdk.MiPushMessage(content, extra));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle(200);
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

    /** Me tab, "爱车", "添加": 沪 + number, bought 2015-05-20, 大众 高尔夫. */
    public static void addCar(XMDDHome home, String number) {
        tab(home, 2).findViewById(com.lorlenor.o2o.android.xmdd.R.id.user_home_car_ll).performClick();
        Activity cars = follow();
        settle(1000);
        cars.findViewById(com.lorlenor.o2o.android.xmdd.R.id.top_other).performClick();
        Activity form = follow();
        form.findViewById(com.lorlenor.o2o.android.xmdd.R.id.user_car_select_plate_tv).performClick();
        Activity plates = follow();
        settle(200);
        ((android.support.v7.widget.RecyclerView) plates.findViewById(com.lorlenor.o2o.android.xmdd.R.id.recycler_car_select_plate)).getChildAt(1).performClick();
        result(form, plates);
        ((android.widget.EditText) form.findViewById(com.lorlenor.o2o.android.xmdd.R.id.user_car_ae_et0)).setText(number);
        form.findViewById(com.lorlenor.o2o.android.xmdd.R.id.user_car_ae_ll_1).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(2015, 4, 20);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(com.lorlenor.o2o.android.xmdd.R.id.user_car_ae_ll_2).performClick();
        Activity brands = follow();
        settle(1000);
        Shadows.shadowOf((android.widget.ListView) brands.findViewById(com.lorlenor.o2o.android.xmdd.R.id.list)).performItemClick(1);
        Activity models = follow();
        settle(1000);
        Shadows.shadowOf((android.widget.ListView) models.findViewById(com.lorlenor.o2o.android.xmdd.R.id.list)).performItemClick(1);
        result(brands, models);
        result(form, brands);
        form.findViewById(com.lorlenor.o2o.android.xmdd.R.id.top_user_car_ae_save_tv).performClick();
        if (!until(form::isFinishing)) {
            throw new IllegalStateException("car " + number + " not added");
        }
        cars.finish();
    }
}
