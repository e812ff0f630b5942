/*
 * These Robolectric tests check push handling: registering the device with the backend, adding it
 * again after an upgrade, opening a tapped notification's link, and the unread dot on the "me"
 * tab. The regId helper reads the id stored in the "mipush" preferences. The added and updated
 * helpers split the backend's recorded device requests by that token, depending on whether a phone
 * is present. Backend checks are wrapped in AppRun.until, which polls until the condition holds.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.lorlenor.o2o.android.astuetz.PagerSlidingTabStrip;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.user.UserCollectActivity;
import com.lorlenor.o2o.android.ui.user.UserMessageActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Push (Xiaomi push stand-in): registration, upgrade, opening a notification, the unread dot. */
public class PushTest extends AppTestBase {
    /**
     * No test logs in with this number, so any push addressed to it is for another phone.
     */
    private static final String OTHER = "13900120009";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The registration id the push service gave this device. */
    private static String regId() {
        // This is null until the push service has stored an id; the first test asserts it exists
        // once home is up.
        return app().getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regid", null);
    }

    /** What the backend holds for this device: /device/add entries, then /devicetoken/update entries. */
    private static List<String> added(String regId) {
        // Entries are raw JSON strings. An entry counts here only if it carries this exact token
        // and has no "phone" key at all.
        return AppRun.backend().devices().stream()
                .filter(d -> d.contains("\"devicetoken\":\"" + regId + "\"") && !d.contains("\"phone\""))
                .collect(Collectors.toList());
    }

    private static List<String> updated(String regId) {
        // These are the same token's entries that do carry a phone, meaning the token was linked
        // to a logged-in user.
        return AppRun.backend().devices().stream()
                .filter(d -> d.contains("\"devicetoken\":\"" + regId + "\"") && d.contains("\"phone\""))
                .collect(Collectors.toList());
    }

    private static String startedName() {
        // This returns null when nothing was started, so a name comparison fails as an assertion
        // instead of throwing.
        return AppRun.started() == null ? null : AppRun.started().getComponent().getClassName();
    }

    @Test
    public void theDeviceIsAddedAtTheFirstStartAndItsTokenGoesToTheUserAtEachStartLoggedIn() {
        XMDDHome home = AppRun.home();
        String regId = regId();
        assertNotNull(regId);
        assertTrue(AppRun.until(() -> added(regId).size() == 1));
        assertTrue(added(regId).get(0).contains("\"appversion\":\"2.1.0\""));
        AppRun.login(home, "13900120001");
        assertTrue(AppRun.until(() -> updated(regId).size() == 1)); // the login links it
        assertTrue(updated(regId).get(0).contains("\"phone\":\"13900120001\""));
        // A second onCreate on the same Application acts as a new process start. The logged-in
        // token is sent again (two updates), while the device is not added a second time.
        app().onCreate(); // the next start of the process, logged in
        assertTrue(AppRun.until(() -> updated(regId).size() == 2));
        assertEquals(1, added(regId).size());
    }

    @Test
    public void afterAnUpgradeTheNextStartAddsTheDeviceAgain() throws Exception {
        AppRun.home();
        String regId = regId();
        assertTrue(AppRun.until(() -> added(regId).size() == 1));
        app().onCreate();
        // The one-second wait gives a late request time to arrive, so the count of 1 really shows
        // no second addition.
        AppRun.settle(1000);
        assertEquals(1, added(regId).size());
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app().getPackageName()));
        // The replaced-package broadcast clears "register_id", and that is what makes the next
        // onCreate add the device again.
        deliver(replaced);
        assertNull(PreferenceManager.getDefaultSharedPreferences(app()).getString("register_id", null));
        app().onCreate();
        assertTrue(AppRun.until(() -> added(regId).size() == 2));
    }

    /** Android delivers a system broadcast to the receivers the manifest declares for it. */
    private static void deliver(Intent intent) throws Exception {
        // The manifest must declare exactly one receiver for the intent. It is built by
        // reflection, which needs a no-arg constructor, and onReceive is called directly.
        List<android.content.pm.ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((android.content.BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app(), intent);
    }

    @Test
    public void tappingANotificationWhileTheAppRunsOpensItsLink() {
        AppRun.login(AppRun.home(), "13900120002");
        // The tapping tests pass true as the last argument and the arriving tests pass false. This
        // link, addressed to the logged-in phone, opens UserCollectActivity.
        AppRun.push("xmdd://?t=fl", Collections.singletonMap("user_phone", "13900120002"), true);
        assertEquals(UserCollectActivity.class.getName(), startedName());
    }

    // no activity alive: the launcher opens home and then the link
    @Test
    public void tappingANotificationWithTheAppClosedStartsItWithTheLink() {
        AppRun.push("http://www.app.example/apphtml/one.html", Collections.<String, String>emptyMap(), true);
        Intent launcher = AppRun.started();
        // With no screen open, the tap starts the launcher first, and following it leads on to the
        // web screen.
        assertEquals(XMDDLaunch.class.getName(), launcher.getComponent().getClassName());
        AppRun.follow();
        AppRun.until(() -> BaseX5WebActivity.class.getName().equals(startedName()));
        Activity web = AppRun.follow();
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppRun.backend().baseUrl().replace("/paa/rest/api", "") + "/apphtml/one.html",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aNotificationForAnotherPhoneIsIgnored() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900120003");
        AppRun.tab(home, 0);
        Map<String, String> other = Collections.singletonMap("user_phone", OTHER);
        AppRun.push("xmdd://?t=fl", other, true);
        // The link is not opened, because user_phone differs from the logged-in number.
        assertFalse(UserCollectActivity.class.getName().equals(startedName()));
        AppRun.push("new", other, false);
        PagerSlidingTabStrip.ShowRedCircle tabs = (PagerSlidingTabStrip.ShowRedCircle)
                ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_viewpager)).getAdapter();
        // Index 2 is the "me" tab, and an arrival for another phone leaves its dot off.
        assertFalse(tabs.isShowRedCircle(2));
    }

    @Test
    public void aPushArrivingMarksTheMeTabAndTheMessagesRowUntilTheMessagesOpen() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900120004");
        AppRun.tab(home, 0);
        PagerSlidingTabStrip.ShowRedCircle tabs = (PagerSlidingTabStrip.ShowRedCircle)
                ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_viewpager)).getAdapter();
        assertFalse(tabs.isShowRedCircle(2));
        AppRun.push("您有一条新消息", Collections.singletonMap("user_phone", "13900120004"), false);
        assertTrue(tabs.isShowRedCircle(2));
        // Opening the tab clears the tab dot, but the messages row dot stays until the messages
        // screen is opened.
        View me = AppRun.tab(home, 2);
        assertFalse(tabs.isShowRedCircle(2));
        assertEquals(View.VISIBLE, me.findViewById(R.id.user_red_img).getVisibility());
        me.findViewById(R.id.user_home_message_ll).performClick();
        assertEquals(UserMessageActivity.class.getName(), startedName());
        android.app.Instrumentation android = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Home is paused and resumed by hand around the messages screen, so the me tab refreshes
        // its row on resume.
        android.callActivityOnPause(home);
        AppRun.follow().finish();
        android.callActivityOnResume(home); // back on the me tab
        AppRun.settle(100);
        assertEquals(View.GONE, me.findViewById(R.id.user_red_img).getVisibility());
        assertFalse(tabs.isShowRedCircle(2));
    }
}
