/*
 * Hosts the app's three-tab main screen: home, nearby and user fragments, in a swipeable pager
 * with a tab strip. onCreate first may open a guide screen after an app upgrade, then starts an
 * asynchronous version check, wires the pager, adapter and tab strip, and registers a local
 * broadcast receiver for new-message events. The red dot on the user tab comes from the
 * shared-preference flag "user_fragment_red_circle". Selecting that tab clears the flag and
 * redraws the strip. The adapter creates the fragments and stores them in activity fields, and the
 * page listener and the receiver reach them only through those fields. The back key is intercepted
 * so that two presses within 2000 ms end the process.
 */
package com.lorlenor.o2o.android;

import CyroroLog.Log;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.lorlenor.o2o.android.animation.ZoomOutPageTransformer;
import com.lorlenor.o2o.android.astuetz.PagerSlidingTabStrip;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.SystemVersionGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.GuidePagesActivity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.base.BaseViewPager;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.home.HomeFragment;
import com.lorlenor.o2o.android.ui.nearby.NearbyFragment;
import com.lorlenor.o2o.android.ui.user.UserFragment;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import melteNo.CyroroSharedPreHelper;

public class XMDDHome extends BaseActivity
{

    /**
     * Action the local receiver listens for. Senders must broadcast it through
     * LocalBroadcastManager, because the receiver is registered there rather than with the system.
     */
    public static final String ACTION_MSG_UPDATE = "com.lorlenor.o2o.android.xmdd.ACTION_MSG_UPDATE";

    private PagerSlidingTabStrip mTabs;

    private BaseViewPager mViewPager;

    private TabsAdapter mAdapter;

    private HomeFragment mHomeFragment;

    private NearbyFragment mNearbyFragment;

    private UserFragment mUserFragment;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime = 0;

    private LocalBroadcastManager mLocalBroadcastManager;

    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Runs before the layout is set. If the app version rose since the last run, it starts the
        // guide activity on top of this one.
        checkShowTutorial();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmdd_home);
        // Asynchronous; the response handler may later show an update dialog over this screen.
        checkVersionUpdate();
        mTabs = (PagerSlidingTabStrip)findViewById(R.id.home_tabs);
        mViewPager = (BaseViewPager)findViewById(R.id.home_viewpager);
        // With only three pages, a limit of 3 keeps every tab's fragment alive when swiping
        // between tabs.
        mViewPager.setOffscreenPageLimit(3);

        mAdapter = new TabsAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mTabs.setViewPager(mViewPager);
        // The listener is registered on the tab strip rather than on the pager. onPageSelected
        // below reacts to tab changes.
        mTabs.setOnPageChangeListener(delegatePageListener);
        setTabs(mTabs);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MSG_UPDATE);
        // On a new-message broadcast, sets the application's new-message flag and refreshes the
        // tab strip and the user fragment's badge. The null checks cover fragments the adapter has
        // not created yet.
        mReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction().equals(ACTION_MSG_UPDATE))
                {
                    XMDDApplication.getInstance().setmHasNewMsg(true);
                    if (mTabs != null)
                    {
                        mTabs.notifyDataSetChanged();
                    }
                    if (mUserFragment != null)
                    {
                        mUserFragment.updateMesageRedCircle();
                    }
                }
            }
        };

        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver outlives the activity.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * 检查当前版本，若当前版本较新，则显示新版指南页面
     */
    private void checkShowTutorial()
    {
        int oldVersionCode = CyroroSharedPreHelper.getInstance().getIntValue("version_code");
        int currentVersionCode = XMDDApplication.getInstance().getVersionCode();
        // Example: stored 5 and current 6 shows the guide and saves 6, so the next launch compares
        // 6 with 6 and skips it.
        if (currentVersionCode > oldVersionCode)
        {
            startActivity(new Intent(XMDDHome.this, GuidePagesActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            CyroroSharedPreHelper.getInstance().setValue_apply("version_code", currentVersionCode);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Redraws the tabs on every resume so the red dot follows any change to the preference
        // flag made while this screen was hidden.
        mTabs.notifyDataSetChanged();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        // Back is handled only by _exit and super is not called, so a single press never finishes
        // the activity directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            _exit();
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private ViewPager.OnPageChangeListener delegatePageListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        // Positions 0, 1 and 2 match the adapter's home, nearby and user pages. Each fires an
        // analytics event and tells its fragment it was selected, skipping fragments not created
        // yet.
        @Override
        public void onPageSelected(int arg0)
        {
            Log.d("OnPageChangeListener", "onPageSelected" + arg0);
            if (arg0 == 0)
            {
                if (mHomeFragment != null)
                {
                    MobclickAgent.onEvent(XMDDHome.this, "rp101-7");
                    mHomeFragment.onFragmentOnSelect(arg0);
                }
            }
            else if (arg0 == 1)
            {
                if (mNearbyFragment != null)
                {
                    MobclickAgent.onEvent(XMDDHome.this, "rp101-8");
                    mNearbyFragment.onFragmentOnSelect(arg0);

                }
            }
            else if (arg0 == 2)
            {
                if (mUserFragment != null)
                {
                    MobclickAgent.onEvent(XMDDHome.this, "rp101-9");

                    mUserFragment.onFragmentOnSelect(arg0);
                    // Opening the user tab clears the red-dot flag and then redraws the strip, so
                    // isShowRedCircle now returns false and the dot disappears.
                    if (CyroroSharedPreHelper.getInstance().getBooleanValue("user_fragment_red_circle"))
                    {
                        CyroroSharedPreHelper.getInstance().setValue_apply("user_fragment_red_circle", false);
                        if (mTabs != null)
                        {
                            mTabs.notifyDataSetChanged();
                        }
                    }

                }
            }
        }
    };

    /**
     * Supplies fragments, titles, icons and the red-dot state by position. TAB_TITLES, TAB_ICONS
     * and the selected icons in setTabs must stay the same length and order, since getCount uses
     * the titles' length.
     */
    class TabsAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider,
            PagerSlidingTabStrip.ShowRedCircle
    {
        public final String[] TAB_TITLES = new String[] { "首页", "附近", "我的" };

        public final int[] TAB_ICONS = new int[] { R.drawable.ic_home_tabs_home, R.drawable.ic_home_tabs_nearby,
                R.drawable.ic_home_tabs_user };

        public TabsAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Creates each fragment lazily and caches it in the activity fields that the page listener
         * and receiver use. Any position other than 0 or 1 maps to the user fragment.
         */
        @Override
        public Fragment getItem(int position)
        {
            BaseFragment fragment = null;
            if (position == 0)
            {
                if (mHomeFragment == null)
                {
                    mHomeFragment = new HomeFragment();
                }
                fragment = mHomeFragment;
            }
            else if (position == 1)
            {
                if (mNearbyFragment == null)
                {
                    mNearbyFragment = new NearbyFragment();
                }
                fragment = mNearbyFragment;
            }
            else
            {
                if (mUserFragment == null)
                {
                    mUserFragment = new UserFragment();
                }
                fragment = mUserFragment;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return TAB_TITLES[position];
        }

        @Override
        public int getPageIconResId(int position)
        {
            return TAB_ICONS[position];
        }

        @Override
        public boolean isShowRedCircle(int position)
        {
            // Only the user tab at position 2 can show the dot, and only while the preference flag
            // is true.
            return position == 2
                && CyroroSharedPreHelper.getInstance().getBooleanValue("user_fragment_red_circle");
        }
    }

    private void setTabs(PagerSlidingTabStrip tabs)
    {
        tabs.setIconAndText(true);
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension turns dp and sp into pixels for the current density. For example, at
        // density 3 the underline is 3 px tall. The indicator height of 0 hides the indicator
        // line.
        tabs.setUnderlineHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabs.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm));
        tabs.setIndicatorColor(Color.parseColor("#15AC1F"));
        tabs.setSelectedTextColor(Color.parseColor("#15AC1F"));
        tabs.setTextColor(Color.parseColor("#868688"));
        // Pressed-state icons, in the same tab order as TAB_ICONS.
        tabs.setSelectedTabIcon(new int[] { R.drawable.ic_home_tabs_home_pressed,
                R.drawable.ic_home_tabs_nearby_pressed, R.drawable.ic_home_tabs_user_pressed });
    }

    public void _exit()
    {
        // Example: with mExitTime 10000, a press at 11500 gives 1500, which is not over 2000, so
        // the app exits. A press at 12500 gives 2500, which shows the toast again and resets the
        // timer.
        if ((System.currentTimeMillis() - mExitTime) > 2000)
        {
            ToastHelper.showLong("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        }
        else
        {
            // Lets the analytics SDK save its session data before System.exit ends the whole
            // process.
            MobclickAgent.onKillProcess(this);
            finish();
            System.exit(0);
        }
    }

    /**
     * 检查更新
     */
    private void checkVersionUpdate()
    {
        final String versionName = XMDDApplication.getInstance().getVersion();
        HTTPServer.SystemVersionGet(versionName, "Android " + Build.VERSION.RELEASE,
            new JsonSignRspHandler()
            {
                @Override
                public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response)
                {
                    super.onSignSuccess(statusCode, headers, response);
                    SystemVersionGetRsp rsp = (SystemVersionGetRsp)response;
                    // A mandatory update (1) always shows a dialog that cannot be dismissed, even
                    // when the versions match. Otherwise a dismissible dialog appears only when
                    // the server returns a non-empty version different from the local one, whether
                    // that version is newer or not.
                    if (rsp.getMandatory() == 1)
                    {
                        showUpdateDialog("发现新版本 " + rsp.getVersion(), rsp.getUpdateinfo(), rsp.getLink(), false);
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(rsp.getVersion()) && !(versionName.equals(rsp.getVersion())))
                        {
                            showUpdateDialog("发现新版本 " + rsp.getVersion(), rsp.getUpdateinfo(), rsp.getLink(), true);
                        }
                    }
                }

                @Override
                public void onSignFailure(int statusCode, Header[] headers, Throwable throwable)
                {
                    super.onSignFailure(statusCode, headers, throwable);
                }
            });
    }

    /**
     * 显示更新对话框
     * @param title
     * @param message
     * @param newUrl
     * @param canBack
     */
    private void showUpdateDialog(String title, String message, final String newUrl, boolean canBack)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        if (canBack)
        {
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    gotoDownLoadNewVersion(newUrl);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        }
        else
        {
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    gotoDownLoadNewVersion(newUrl);
                }
            });
        }
        builder.setCancelable(canBack);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 跳转到新版下载页面下载
     * @param downurl
     */
    private void gotoDownLoadNewVersion(String downurl)
    {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri url = Uri.parse(downurl);
        intent.setData(url);
        startActivity(intent);
        finish();
    }
}
