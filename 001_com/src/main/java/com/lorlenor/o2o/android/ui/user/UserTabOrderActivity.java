/*
 * Builds the order screen: a title bar with a back button, and a ViewPager of five order fragments
 * linked to a TabLayout. onCreate sets the layout before initTitleBar and initViews look up views
 * in it, so that order is needed. OrderPagerAdapter maps each position both to a fragment and to
 * its tab title, and its two switches and getCount must cover the same positions 0 to 4.
 */
package com.lorlenor.o2o.android.ui.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.xmdd.R;

public class UserTabOrderActivity extends BaseActivity {

    public static final String TAG = UserTabOrderActivity.class.getSimpleName();

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_tab_order);

        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.top_title)).setText("订单");
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        // The back listener is given this activity.
        findViewById(R.id.top_back).setOnClickListener(new OrderBackClickListener(this));

        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.user_tab_order);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Pages within two of the current one are kept alive, so from position 0 the fragments at
        // positions 1 and 2 are created too and start their own loads.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));

        // Creates one tab per page, taking each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 4 returns null; getCount keeps the ViewPager from asking for
            // one.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Positions 0 and 3 reuse one fragment class with types 1 and 2; positions 1
                    // and 2 do the same with another class.
                    fragment = UserTabMaintenanceOrInsuranceFragment.newInstance(1);
                    break;
                case 1:
                    fragment = UserTabXmhzOrRefuelFragment.newInstance(1);
                    break;
                case 2:
                    fragment = UserTabXmhzOrRefuelFragment.newInstance(2);
                    break;
                case 3:
                    fragment = UserTabMaintenanceOrInsuranceFragment.newInstance(2);
                    break;
                case 4:
                    fragment = UserTabOtherFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and getPageTitle.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels follow the same position order as getItem, so each tab names its fragment.
            String text = null;
            switch (position) {
                case 0:
                    text = getString(R.string.user_order_maintenance);
                    break;
                case 1:
                    text = getString(R.string.user_order_refuel);
                    break;
                case 2:
                    text = getString(R.string.user_order_xmhz);
                    break;
                case 3:
                    text = getString(R.string.user_order_insurance);
                    break;
                case 4:
                    text = getString(R.string.user_order_other);
                    break;
            }
            return text;
        }
    }
}
