/*
 * Robolectric tests of the app's start that advance time by idling the main looper and use the
 * AppRun helpers to launch, wait, settle and follow into started activities. startedName reads the
 * class of whatever AppRun.started() reports, and each test checks it or the dialogs, toasts and
 * texts that appear. Tests share the app's process-wide state: preferences, the image disk cache
 * and the version the backend publishes. The version tests therefore put back 2.1.0 with flag 0 in
 * finally blocks.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;
import com.lorlenor.o2o.android.ui.GuidePagesActivity;
import com.lorlenor.o2o.android.ui.home.HomeFragment;
import com.lorlenor.o2o.android.ui.nearby.NearbyFragment;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

/** The app's start: splash, guide, update check, leaving the home, the home tab and the nearby tab. */
public class StartTest extends AppTestBase {

    /**
     * Launches the splash, waits until the started activity is the home, then follows that start
     * to get the home activity itself.
     */
    private static XMDDHome home() {
        AppRun.launch();
        AppRun.until(() -> XMDDHome.class.getName().equals(startedName()));
        return (XMDDHome) AppRun.follow();
    }

    /**
     * Runs the main looper's tasks that fall due within the given time and moves its clock
     * forward, so the splash delays pass without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns null when AppRun.started() has nothing, otherwise the class name of its component;
     * it is called twice so that the null check guards the second call.
     */
    private static String startedName() {
        return AppRun.started() == null ? null : AppRun.started().getComponent().getClassName();
    }

    @Test
    public void splashWithoutAnAdOpensHomeAfterThePlainDelay() {
        AppRun.launch();
        // At 700 ms no home has started, but by 900 ms one has, so the plain splash delay lies
        // between those two points.
        idle(700);
        assertNull(startedName());
        idle(200);
        assertEquals(XMDDHome.class.getName(), startedName());
    }

    // back on the splash before its delay ends leaves the app without opening home
    @Test
    public void backOnTheSplashOpensNoHome() {
        org.robolectric.android.controller.ActivityController<XMDDLaunch> splash = AppRun.launch();
        // Back is pressed at 300 ms and the splash is then paused and stopped; one more second of
        // idling passes the 900 ms seen above, yet no home starts.
        idle(300);
        splash.get().onBackPressed();
        splash.pause().stop();
        idle(1000);
        assertNull(startedName());
    }

    // the ads fetched at one start show on the next, for their stay time, once their picture is cached
    @Test
    public void adFetchedAtOneStartShowsForItsStayTimeOnTheNext() {
        // Waits until the first start has stored the ad list copy and the picture whose address
        // contains ad_start is in the image loader's disk cache, since both are needed before the
        // next start can show the ad.
        assertTrue(AppRun.until(() -> {
            String copy = CyroroSharedPreHelper.getInstance().getStringValue("splash_screen_ad_keys_copy");
            if (copy == null || !copy.contains("ad_start")) {
                return false;
            }
            // Takes the value of the pic field containing ad_start out of the stored JSON text; if
            // the pattern does not match, replaceAll returns the whole text unchanged.
            String pic = copy.replaceAll(".*\"pic\":\"([^\"]*ad_start[^\"]*)\".*", "$1");
            File f = CyroroImageHelper.getInstance().getImageLoader().getDiskCache().get(pic);
            return f != null && f.exists();
        }));
        RuntimeEnvironment.getApplication().onCreate(); // the next start of the process
        // The start time is read before launching so that the idle ends 1900 ms after it; if
        // launching had already moved the clock by 100 ms, the idle would run 1800 ms.
        long start = SystemClock.uptimeMillis();
        AppRun.launch();
        idle(start + 1900 - SystemClock.uptimeMillis());
        // No home at 1900 ms but one by 2100 ms means the ad's stay time lies in that window,
        // later than the plain delay.
        assertNull(startedName());
        idle(200);
        assertEquals(XMDDHome.class.getName(), startedName());
    }

    @Test
    public void guidePagesShowOnTheFirstRunOnly() {
        // The first home starts the guide pages; once they are followed, a second home built
        // afterwards starts nothing.
        home();
        assertEquals(GuidePagesActivity.class.getName(), startedName());
        AppRun.follow();
        Robolectric.buildActivity(XMDDHome.class).setup();
        assertNull(startedName());
    }

    @Test
    public void newerVersionOnTheBackendBringsACancelableUpdateDialog() {
        // Version 2.2.0 with flag 0 is newer than the app's, so an update dialog is expected; the
        // finally block restores 2.1.0 for the other tests.
        AppRun.backend().publishVersion("2.2.0", 0);
        try {
            home();
            assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 2.2.0", shadowOf(dialog).getTitle().toString());
            assertTrue(shadowOf(dialog).isCancelable());
        } finally {
            AppRun.backend().publishVersion("2.1.0", 0);
        }
    }

    @Test
    public void sameVersionBringsNoDialogButAMandatoryOneCannotBeDismissed() {
        home();
        // Gives the update check time to answer before asserting that no dialog appeared.
        AppRun.settle(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The same version with flag 1 is expected to bring a dialog that cannot be cancelled.
        AppRun.backend().publishVersion("2.1.0", 1);
        try {
            home();
            assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        } finally {
            AppRun.backend().publishVersion("2.1.0", 0);
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        XMDDHome home = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // The second back ends the process through System.exit, so checkExit throws with the
        // status in its message and turns the exit into a catchable exception. checkPermission
        // allows every other check so the test keeps running, and the previous manager is restored
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second back should end the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            assertTrue(home.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * Moves the pager to the page and settles 2.5 s for its data. It returns the texts of the
     * first attached fragment of the type and fails with an AssertionError if there is none.
     */
    private static List<String> tab(XMDDHome home, int index, Class<? extends Fragment> type) {
        ((ViewPager) home.findViewById(R.id.home_viewpager)).setCurrentItem(index);
        AppRun.settle(2500);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return AppRun.texts(f.getView());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The number of banners in the home's slider (the library keeps its adapter private). */
    private static int banners(XMDDHome home) {
        try {
            java.lang.reflect.Method adapter = SliderLayout.class.getDeclaredMethod("getRealAdapter");
            adapter.setAccessible(true);
            return ((android.support.v4.view.PagerAdapter) adapter.invoke(home.findViewById(R.id.home_silder))).getCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeShowsTheLocatedCityWithItsTipAndBanners() {
        XMDDHome home = home();
        List<String> texts = tab(home, 0, HomeFragment.class);
        assertTrue(texts.toString(), texts.contains("杭州市"));
        assertTrue(texts.toString(), texts.contains("晴，适宜洗车"));
        assertTrue(texts.toString(), texts.contains("今日限行尾号 3 和 8"));
        assertEquals(2, banners(home));
    }

    @Test
    public void aCityWithoutItsOwnTipGetsTheGeneralTipAndBanners() {
        // Moves the located position to Shanghai before the home starts, so the home asks for that
        // city's tip and banners.
        AppRun.locate("31.2304", "121.4737", "上海市", "上海市", "黄浦区");
        XMDDHome home = home();
        List<String> texts = tab(home, 0, HomeFragment.class);
        assertTrue(texts.toString(), texts.contains("上海市"));
        assertTrue(texts.toString(), texts.contains("天气不错，适宜洗车"));
        assertEquals(1, banners(home));
    }

    // the rescue and service tiles open the rescue and annual-inspection homes
    @Test
    public void rescueAndServiceTilesOpenTheirHomesWithTheBackendsServices() {
        XMDDHome home = home();
        // Both tiles are clicked on the same home tab view; each follow returns the activity its
        // click started.
        View tab = AppRun.tab(home, 0);
        tab.findViewById(R.id.home_rescue_ll).performClick();
        android.app.Activity rescue = AppRun.follow();
        AppRun.settle(1500);
        assertTrue(AppRun.texts(rescue.getWindow().getDecorView()).contains("拖车服务"));
        tab.findViewById(R.id.home_service_ll).performClick();
        android.app.Activity service = AppRun.follow();
        AppRun.settle(1500);
        assertEquals("com.lorlenor.o2o.android.ui.home.co.CoHomeActivity", service.getClass().getName());
        assertTrue(AppRun.texts(service.getWindow().getDecorView()).contains("申请协办"));
    }

    @Test
    public void nearbyTabListsTheShopsNearestFirst() {
        List<String> texts = tab(home(), 1, NearbyFragment.class);
        List<Double> km = new ArrayList<>();
        // Matches distance texts such as 850m or 1.2km: metres are divided by 1000, so 850m
        // becomes 0.85 and 1.2km stays 1.2.
        Pattern distance = Pattern.compile("^(\\d+(?:\\.\\d+)?)(k?m)$");
        for (String t : texts) {
            Matcher m = distance.matcher(t);
            if (m.matches()) {
                km.add(Double.parseDouble(m.group(1)) / (m.group(2).equals("m") ? 1000 : 1));
            }
        }
        // At least two distances are needed for the order check to mean anything, and then each
        // neighbouring pair must not decrease.
        assertTrue(texts.toString(), km.size() >= 2);
        for (int i = 1; i < km.size(); i++) {
            assertTrue(km.toString(), km.get(i - 1) <= km.get(i));
        }
    }
}
