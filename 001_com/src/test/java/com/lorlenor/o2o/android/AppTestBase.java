package com.lorlenor.o2o.android;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * Where the app's tests start: located in Hangzhou (where the backend stand-in's shops are) and
 * logged out. The session stays in the app's statics from one test to the next, so each test ends
 * logged out, as the profile screen's "退出登录" leaves it.
 */
@RunWith(XmddRunner.class)
public abstract class AppTestBase {

    @Before
    public void inHangzhou() throws ReflectiveOperationException {
        // a new process holds no open activities of an earlier test, nor their broadcast receivers
        java.lang.reflect.Field screens = XMDDAppManager.class.getDeclaredField("mInstance");
        screens.setAccessible(true);
        screens.set(null, null);
        java.lang.reflect.Field receivers = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        receivers.setAccessible(true);
        receivers.set(null, null);
        // nor the file paths that its photo provider read from an earlier test's files folder
        java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        AppRun.locate("30.2741", "120.1551", "浙江省", "杭州市", "西湖区");
        XMDDContext.getInstance().getmUserInfo().logout();
    }

    @After
    public void loggedOut() {
        XMDDContext.getInstance().getmUserInfo().logout();
    }

    /** The visible texts of the screen. */
    protected static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }
}
