/*
 * Hosts a group's detail screen: a top bar with a more-actions menu over a ViewPager of three or
 * four tab fragments, all built from the same group parcel. onCreate reads the parcel and finishes
 * if it is missing. It then builds the top bar and loading layout, and either builds the tabs at
 * once for a logged-out user or first requests the group config. Quit, update and config requests
 * use the groupId and cooperationId taken from the parcel. Leaving with back sends
 * action_group_update before finishing.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.XMDDHome;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.CooperationGroupConfigGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.MenuItem;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;

import java.util.ArrayList;

public class XmhzTabGroupActivity extends BaseActivity {

    private static final String LOG_TAG = XmhzTabGroupActivity.class.getSimpleName();

    LoadingEmptyLayout loadingLayout;

    CooperationGroupConfigGetRsp configResponse;
    /**
     * Kept for onSaveInstanceState. On recreation, readArguments takes this saved copy rather than
     * the intent's.
     */
    GroupEntityParcelable groupParcel;

    /**
     * Comes from the parcel's getTime(), while cooperationId comes from getId(). A value of -1
     * hides the top bar.
     */
    private long groupId;
    long cooperationId;
    String title;

    private TabLayout tabLayout;
    ViewPager viewPager;

    View topBar;
    ImageView moreButton;
    ListPopupWindow popupWindow;

    MenuAdapter menuAdapter;

    /**
     * When true, the leading My tab is added, giving four pages. When false, GroupPagerAdapter
     * shifts every position up by one.
     */
    boolean hasExtraTab = false;

    /**
     * Read only while initTabs creates the tab views. A later change does not redraw any badge.
     */
    boolean showFundsBadge = false;
    boolean showDynamicBadge = false;

    /**
     * Finishes the current home screen before opening the group. If XmhzHomeActivity is open, it
     * is finished and action_group_update is broadcast. Otherwise XMDDHome is finished and the
     * home screen is started again. Either way, openGroup then runs with the given parcel.
     */
    public static void start(Activity activity, final GroupEntityParcelable groupEntityParcelable) {
        if (ActivityStack.getInstance().hasActivity(XmhzHomeActivity.class)) {
            ActivityStack.getInstance().finishActivity(XmhzHomeActivity.class);
            LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("action_group_update"));
        } else {
            ActivityStack.getInstance().finishActivity(XMDDHome.class);
            Navigator.startHome(activity);
        }
        Navigator.openGroup(activity, groupEntityParcelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readArguments may call finish(). The isFinishing check then skips all layout setup for a
        // screen that has no group.
        readArguments(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_xmhz_tab_group);
            initTopBar();
            initLoadingLayout();
            // For a logged-in user, the tabs are not built here. The loading view stays until
            // initTabs runs.
            if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                fetchGroupConfig();
            } else {
                initTabs();
            }
        }
    }

    private void readArguments(Bundle savedInstanceState) {
        // The xmhz_group_left_time preference is removed on every create, including recreation
        // from saved state.
        PrefsManager.getInstance().remove("xmhz_group_left_time");
        // A recreated activity uses its saved Bundle, which holds the parcel stored by
        // onSaveInstanceState. A fresh start uses the intent extras.
        Bundle args = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        // The assignment inside the condition stores groupParcel. No Bundle, no key or a null
        // parcel each lead to the toast and finish().
        if (args == null || !args.containsKey(GroupEntityParcelable.TAG) ||
                (groupParcel = args.getParcelable(GroupEntityParcelable.TAG)) == null) {
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        } else {
            title = groupParcel.getName();
            // An empty group name falls back to a fixed title.
            if (StringUtils.isEmpty(title)) {
                title = "团详情";
            }
            groupId = groupParcel.getTime();
            cooperationId = groupParcel.getId();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(GroupEntityParcelable.TAG, groupParcel);
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText(title);
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
        topBar = findViewById(R.id.top_ll);
        // A groupId of -1 hides the view found at top_ll; any other value shows it.
        topBar.setVisibility(groupId == -1 ? View.GONE : View.VISIBLE);
        View main = findViewById(R.id.top_other);
        main.setVisibility(View.GONE);
        moreButton = (ImageView) findViewById(R.id.top_right_iv);
        moreButton.setImageResource(R.drawable.menu_more_svg);
        moreButton.setVisibility(View.VISIBLE);
        // moreClickListener is a field set at construction, so it is already non-null when
        // onCreate reaches this call.
        moreButton.setOnClickListener(moreClickListener);
        topBar.setOnClickListener(new TopBarClickListener(this));
    }

    /**
     * Keeps the field in step with the displayed text, so later reads of title see the new name.
     */
    void updateTitle(String title) {
        this.title = title;
        ((TextView) findViewById(R.id.top_title)).setText(this.title);
    }

    private void initLoadingLayout() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();
    }

    final void initTabs() {
        // Swaps the loading view for the content before the pager is built.
        loadingLayout.showContent();

        tabLayout = (TabLayout) findViewById(R.id.xmhz_tab_group);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // One page on each side is created and kept. For example, showing Funds also creates
        // Members, whose load starts in its onActivityCreated.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new GroupPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager creates one tab per page from getPageTitle, so the loop below sees
        // three or four tabs in pager order.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.xmhz_tab_group_tab_view);
            ViewGroup customView = (ViewGroup) tab.getCustomView();
            // Badges are matched by tab title instead of index, so they land on the funds or
            // dynamic tab whether or not the My tab is present.
            if ((showFundsBadge && tab.getText().equals(getString(R.string.xmhz_tab_group_funds))) ||
                    (showDynamicBadge && tab.getText().equals(getString(R.string.xmhz_tab_group_dynamic)))) {
                View badge = customView.findViewById(R.id.new_badge);
                badge.setVisibility(View.VISIBLE);
            }

            if (i == 0) {
                // The pager opens on page 0, so that tab's label is marked selected here.
                customView.findViewById(android.R.id.text1).setSelected(true);
            }
        }

    }

    /**
     * Maps pager positions onto the four possible tabs. getItem and getPageTitle apply the same
     * shift, so each title matches its fragment.
     */
    private class GroupPagerAdapter extends FragmentPagerAdapter {

        GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Without the extra tab the first page is skipped
            if ((!hasExtraTab)) ++position;

            // Example: with three tabs, position 0 becomes 1 (funds) and 2 becomes 3 (dynamic).
            // With four tabs, position 0 stays 0 (my).
            switch (position) {
                case 0:
                    return XmhzTabMyFragment.newInstance(groupParcel);
                case 1:
                    return XmhzTabFundsFragment.newInstance(groupParcel);
                case 2:
                    return XmhzTabMembersFragment.newInstance(groupParcel);
                case 3:
                    return XmhzTabDynamicFragment.newInstance(groupParcel);
                // Not reached for positions below getCount: the shift maps them to 1..3 for three
                // tabs or 0..3 for four.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return !hasExtraTab ? 3 : 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Same shift as getItem, keeping each title aligned with its fragment.
            if ((!hasExtraTab)) ++position;

            switch (position) {
                case 0:
                    return getString(R.string.xmhz_tab_group_my);
                case 1:
                    return getString(R.string.xmhz_tab_group_funds);
                case 2:
                    return getString(R.string.xmhz_tab_group_members);
                case 3:
                    return getString(R.string.xmhz_tab_group_dynamic);
                default:
                    return null;
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back always goes through finishWithBroadcast instead of the default finish.
        finishWithBroadcast();
    }

    final void finishWithBroadcast() {
        // Sent through the in-process LocalBroadcastManager before the activity finishes.
        LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("action_group_update"));
        finish();
    }

    final void quitGroup() {
        // The loading dialog shows before the request. QuitCallback holds this activity for the
        // response.
        showLoadingDialog();
        InsuranceApi.quitGroup(this, groupId, new QuitCallback(this));
    }

    final void updateGroup() {
        showLoadingDialog();
        // Sends groupId first, then cooperationId.
        InsuranceApi.updateGroupDetail(this, groupId, cooperationId, new UpdateCallback(this));
    }

    final void fetchGroupConfig() {
        // Here cooperationId is passed before groupId, the reverse of the order in
        // updateGroupDetail.
        InsuranceApi.getGroupConfig(this, cooperationId, groupId, new FetchCallback(this));
    }

    View.OnClickListener moreClickListener = new MoreClickListener(this);

    static class MenuAdapter extends BaseAdapter {

        /**
         * All eight icons are built once in the constructor in the accent colour, at 20dp or 18dp.
         * getView only hands them out by type.
         */
        private Drawable inviteIcon, exitIcon, telIcon, deleteIcon, againIcon, orderIcon, helpIcon, claimsIcon;

        private ArrayList<MenuItem> items;

        @Override
        public Object getItem(int position) {
            return getMenuItem(position);
        }

        MenuAdapter(ArrayList<MenuItem> dataSrc) {
            // The caller's list is kept as given. getCount treats null as empty, but getItem and
            // getItemId need a non-null list.
            this.items = dataSrc;
            inviteIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_invite).color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent)).sizeDp(20);
            exitIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_exit).color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent)).sizeDp(20);
            telIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_tel).color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent)).sizeDp(20);
            deleteIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_delete).color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent)).sizeDp(18);
            againIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_again).color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent)).sizeDp(20);
            orderIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_order).color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent)).sizeDp(20);
            helpIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_help).color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent)).sizeDp(18);
            claimsIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_claims_record).color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent)).sizeDp(18);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public MenuItem getMenuItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the menu item's own id, not its position.
            return getMenuItem(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Only a new row is inflated and tagged with a holder. Recycled rows reuse the tagged
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_popup_item, parent, false);
                MenuViewHolder holder = new MenuViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.menu_title);
                holder.iconView = (ImageView) convertView.findViewById(R.id.menu_icon);
                convertView.setTag(holder);
            }

            MenuViewHolder holder = (MenuViewHolder) convertView.getTag();
            MenuItem menuItem = getMenuItem(position);

            holder.titleView.setText(menuItem.title);
            // Reset on every bind, because a recycled row may still have its icon hidden from an
            // earlier item of unknown type.
            holder.iconView.setVisibility(View.VISIBLE);

            // Icon by menu item type; unknown types keep the space but hide the icon
            switch (menuItem.type) {
                case 0:
                    holder.iconView.setImageDrawable(orderIcon);
                    break;
                case 1:
                    holder.iconView.setImageDrawable(inviteIcon);
                    break;
                case 2:
                    holder.iconView.setImageDrawable(exitIcon);
                    break;
                case 3:
                    holder.iconView.setImageDrawable(telIcon);
                    break;
                case 4:
                    holder.iconView.setImageDrawable(deleteIcon);
                    break;
                case 5:
                    holder.iconView.setImageDrawable(againIcon);
                    break;
                case 6:
                    holder.iconView.setImageDrawable(helpIcon);
                    break;
                case 7:
                    holder.iconView.setImageDrawable(claimsIcon);
                    break;
                default:
                    holder.iconView.setVisibility(View.INVISIBLE);

            }

            return convertView;
        }

        class MenuViewHolder {
            private TextView titleView;
            private ImageView iconView;
        }
    }

}
