/*
 * Starts XMDDLaunch with a link in its "data" extra and checks which activity the app started
 * last. Command links open their screen only for a logged-in user. Links without a t parameter
 * leave the user on the home, and web links open the web screen. A pushed address that is not a
 * web link brings back the home with clear-top and single-top flags.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorlenor.o2o.android.ui.user.UserCollectActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Links through XMDDCmdUtils.handleProtocol, as the launcher gets them in its "data" extra or a push brings them. */
public class DeepLinkTest extends AppTestBase {

    /** Starts the launcher with the link as its "data" extra; returns what the app started last. */
    private static String open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMDDLaunch.class);
        intent.putExtra("data", link);
        // setup runs the launcher through create, start and resume; the settle then gives it time
        // to forward the link before the last started intent is read.
        Robolectric.buildActivity(XMDDLaunch.class, intent).setup();
        AppRun.settle(1200);
        return AppRun.started().getComponent().getClassName();
    }

    @Test
    public void aCommandOpensItsScreenOnlyForALoggedInUser() {
        XMDDHome home = AppRun.home();
        // Before login the same command falls back to the home.
        assertEquals(XMDDHome.class.getName(), open("xmdd://?t=fl"));
        AppRun.login(home, "13900140001");
        assertEquals(UserCollectActivity.class.getName(), open("xmdd://?t=fl"));
    }

    @Test
    public void aLinkWithoutACommandIsIgnored() {
        AppRun.login(AppRun.home(), "13900140002");
        assertEquals(XMDDHome.class.getName(), open("xmdd://?id=3"));
        assertEquals(XMDDHome.class.getName(), open("xmdd://fl"));
    }

    @Test
    public void aWebLinkOpensTheWebScreenAndAnyOtherAddressTheHome() {
        XMDDHome home = AppRun.home();
        open("http://www.app.example/apphtml/one.html?from=push");
        assertEquals(AboutTest.pages() + "one.html?from=push", AboutTest.page(AppRun.follow()));
        // The user tab's about row is opened and followed first, so the push arrives while another
        // screen is in front.
        AppRun.tab(home, 2).findViewById(R.id.user_home_about_ll).performClick();
        AppRun.follow();
        AppRun.push("carapp://wash", Collections.<String, String>emptyMap(), true);
        Intent next = AppRun.started();
        assertEquals(XMDDHome.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly, so any additional flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
    }
}
