package com.lorlenor.o2o.android;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (README): Android (Robolectric) creates XMDDApplication and starts the launcher
 * XMDDLaunch with the backend stand-in up; the looper runs until XMDDHome shows; then it prints the
 * activity and the texts each of the three tabs shows. Not part of the test run (its name matches
 * none of surefire's patterns): run it with -Dtest=AppStart.
 */
@RunWith(XmddRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppRun.locate(System.getProperty("lat", "30.2741"), System.getProperty("lng", "120.1551"),
                System.getProperty("province", "浙江省"), System.getProperty("city", "杭州市"),
                System.getProperty("district", "西湖区"));
        XMDDLaunch launch = AppRun.launch().get();
        print(AppRun.texts(launch.getWindow().getDecorView()), "XMDDLaunch");
        AppRun.until(() -> AppRun.started() != null);
        XMDDHome home = (XMDDHome) AppRun.follow();
        AppRun.settle(2000);
        Activity guide = AppRun.follow();
        if (guide != null) {
            print(AppRun.texts(guide.getWindow().getDecorView()), guide.getClass().getSimpleName() + " (first run)");
            guide.finish();
        }
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        String[] tabs = {"home", "nearby", "me"};
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i);
            AppRun.settle(2500);
            Fragment shown = home.getSupportFragmentManager().getFragments().get(i);
            System.out.println("== " + home.getClass().getSimpleName() + ", tab " + tabs[i] + " ("
                    + shown.getClass().getSimpleName() + ")");
            print(AppRun.texts(home.findViewById(R.id.home_tabs)), null);
            print(AppRun.texts(shown.getView()), null);
        }
    }

    private static void print(java.util.List<String> texts, String title) {
        if (title != null) {
            System.out.println("== " + title);
        }
        for (String t : texts) {
            System.out.println("  " + t.replace('\n', ' '));
        }
    }
}
