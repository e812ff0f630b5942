/*
 * Shows a scrolling home list made of one fixed header row followed by group, car or placeholder
 * rows, fed by ShopApi requests whose callback objects receive the results. Startup clears the
 * saved pause timestamp, sets up the top bar, the list and a local broadcast receiver, then
 * requests the config. refreshData then either fetches the user's groups when logged in or shows a
 * single placeholder row otherwise. While the list's mode is above zero, onResume posts a delayed
 * task and onPause cancels it and saves the pause moment in preferences, so the time away can be
 * measured. Nested holders bind the rows and route their clicks; a reusable dialog shows a
 * promotion, and a static adapter renders popup menu rows with icons.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.CooperationCarListEntity;
import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;
import com.lorlenor.o2o.android.entity.PromotionEntity;
import com.lorlenor.o2o.android.entity.XmhzHomeEntity;
import com.lorlenor.o2o.android.httprsp.CooperationConfigGetRsp;
import com.lorlenor.o2o.android.httprsp.CooperationMyGroupGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventLogger;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.Page;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.ui.widget.CustomDialog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.MenuItem;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class XmhzHomeActivity extends BaseActivity {
    /**
     * The adapter's mode, set with each item list, decides in onResume whether the delayed task is
     * scheduled at all.
     */
    XmhzHomeActivity.HomeAdapter homeAdapter;
    LoadingEmptyLayout loadingLayout;
    XSwipeRefreshLayout swipeRefresh;
    ListPopupWindow popupWindow;
    ImageView rightIcon;
    /**
     * Non-null only while an AutoScrollTask is posted. scheduleAutoScroll checks it so the task is
     * never posted twice, and onPause clears it after removing the callback.
     */
    Runnable refreshTask;

    static final String TAG = XmhzHomeActivity.class.getSimpleName();
    View topLayout;
    Dialog adDialog;
    /**
     * Passed to every group row bind as the amount subtracted from that group's remaining time.
     */
    long elapsedTime = 0;
    /**
     * Difference between the timestamp saved by onPause and the elapsedRealtime at the next
     * qualifying onResume; about zero when no timestamp is stored.
     */
    long pauseTime = 0;
    /**
     * Created along with the activity on the main thread, so posted tasks run on the UI thread.
     */
    Handler handler = new Handler();
    XmhzHomeActivity.MenuAdapter menuAdapter;//悬浮菜单
    CooperationMyGroupGetRsp myGroupRsp;
    View.OnClickListener onClickListener = new HomeClickListener(this);

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmhz_main);
        // Dropping any stored timestamp makes the first onResume of a new instance read the
        // default, so it measures a pause of about zero instead of time carried over from an
        // earlier instance.
        PrefsManager.getInstance().remove("xmhz_home_left_time");
        initTopBar();
        initViews();
        initReceiver();
        loadConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1000 shows progress and reloads; any other
        // result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            showProgress();
            refreshData();
        }
    }

    /**
     * Synchronized on the activity, with the null check as the guard, so repeated calls while a
     * task is pending post nothing new. The first run comes 500 ms after scheduling.
     */
    final synchronized void scheduleAutoScroll() {
        if (refreshTask == null) {
            refreshTask = new AutoScrollTask(this);
            handler.postDelayed(refreshTask, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged-out users and lists in mode 0 never schedule the task. Example: a timestamp saved
        // at 100000 and a resume at 103000 give pauseTime 3000. With nothing stored the default is
        // the current time, so pauseTime is about 0.
        if (XMDDContext.getInstance().getUserInfo().isLogin() && homeAdapter != null && homeAdapter.getMode() > 0) {
            long sec = PrefsManager.getInstance().getLong("xmhz_home_left_time", SystemClock.elapsedRealtime());
            pauseTime = SystemClock.elapsedRealtime() - sec;
            scheduleAutoScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timestamp is saved only when a task was pending, so pausing in mode 0 leaves any
        // older stored value in place.
        if (refreshTask != null) {
            Logger.debug(TAG, "onPause mPauseTime" + pauseTime);
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
            PrefsManager.getInstance().putLong("xmhz_home_left_time", SystemClock.elapsedRealtime());
        }
    }

    @Override
    protected void onDestroy() {
        if (broadcastManager != null) {
            // Unregistering here stops local broadcasts reaching a destroyed activity; the null
            // check covers a manager that was never created.
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("小马互助");
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
        topLayout = findViewById(R.id.top_ll);
        topLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_other)).setVisibility(View.GONE);
        rightIcon = (ImageView) findViewById(R.id.top_right_iv);
        // The same plus-cross image is turned by the rotation animations loaded below; both use a
        // linear interpolator so they rotate at a constant speed.
        rightIcon.setImageResource(R.drawable.menu_plus_cross_svg);
        rightIcon.setVisibility(View.VISIBLE);
        final Animation rotation1 = AnimationUtils.loadAnimation(this, R.anim.menu_rotation_135),
                rotation2 = AnimationUtils.loadAnimation(this, R.anim.menu_rotation_135_repeat);
        rotation1.setInterpolator(new LinearInterpolator());
        rotation2.setInterpolator(new LinearInterpolator());
        // The click target is the whole top bar, not just the right icon, and both animations are
        // handed to that listener.
        topLayout.setOnClickListener(new TopRightClickListener(this, rotation1, rotation2));
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // The loading view stays up until a callback switches the layout to content; refreshData
        // relies on this state to avoid stacking a progress dialog on top of it.
        loadingLayout.showLoading();
        swipeRefresh = (XSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        homeAdapter = new XmhzHomeActivity.HomeAdapter(this);
        // the header row is bound as soon as the list is laid out: empty texts until the config arrives
        homeAdapter.setHeaderRsp(new CooperationConfigGetRsp());

        recyclerView.setAdapter(homeAdapter);
    }

    private void initReceiver() {
        // Local broadcasts are delivered only inside this app's process, so the two actions below
        // come from other screens of the same app.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_group_update");
        filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_USER_UPDATE");

        receiver = new GroupUpdateReceiver(this);
        broadcastManager.registerReceiver(receiver, filter);
    }

    final void loadConfig() {

        // The result is handled in ConfigCallback; this method only starts the request.
        ShopApi.getCooperationConfig(this, new ConfigCallback(this));
    }

    final void refreshData() {
        // A progress dialog is added only when neither the loading view nor the swipe spinner is
        // already showing, a dialog exists and is hidden, and this activity is on top of the
        // stack, so a background refresh caused by a broadcast shows no dialog.
        if (!loadingLayout.isLoadingShown()) {
            if (!swipeRefresh.isRefreshing() && getProgressDialog() != null && !getProgressDialog().isShowing()) {
                if (ActivityStack.getInstance().getTopActivity() == this) {
                    showProgress();
                }
            }
        }

        if (XMDDContext.getInstance().getUserInfo().isLogin()) {//判断是否登录
            ShopApi.getMyCooperationGroups(this, new HomeDataCallback(this));
        } else {
            // The logged-out path makes no request, so the spinner is stopped and content shown
            // right away.
            swipeRefresh.setRefreshing(false);
            ArrayList<XmhzHomeEntity> items = new ArrayList<>();
            XmhzHomeEntity holder = new XmhzHomeEntity();
            // View type 3 creates an AddCarViewHolder. Because the entity is a plain
            // XmhzHomeEntity, binding takes the fallback branch and attaches
            // EmptyItemClickListener. Mode 0 hides the header's group text and keeps onResume from
            // scheduling the task.
            holder.setViewType(3);
            items.add(holder);
            homeAdapter.setItems(items, 0);
            loadingLayout.showContent();
        }
    }

    void requestGroupAction(CooperationGroupListEntity item) {
        showProgress();
        // The callback gets both ids of the row's group; progress is shown first so the user sees
        // the request is running.
        ShopApi.submitGroupAction(this, item.getMemberid(), item.getGroupid(), new GroupActionCallback(this));
    }

    final void requestLocation() {
        ShopApi.getAreaPromotions(this, 15,
                PrefsManager.getInstance().getString("home_loc_p"), PrefsManager.getInstance().getString("home_loc_c"),
                PrefsManager.getInstance().getString("home_loc_a"),
                new LocationCallback(this));
    }


    /**
     * Maps adapter position 0 to the header and position n to items[n - 1], so the list always
     * shows one row more than it has items.
     */
    class HomeAdapter extends RecyclerView.Adapter {
        private ArrayList<XmhzHomeEntity> items;
        Activity activity;
        /**
         * Values above zero show the header's group text and let onResume schedule the delayed
         * task.
         */
        private int mode = 0;
        private CooperationConfigGetRsp headerRsp;

        public HomeAdapter(Activity activity) {
            this.activity = activity;
            items = new ArrayList<>();
        }

        /**
         * The entries are copied into the adapter's own list, so later changes to the caller's
         * list do not affect the rows. The whole list is redrawn on each call.
         */
        public void setItems(ArrayList<XmhzHomeEntity> items, int mode) {
            this.items.clear();
            this.items.addAll(items);
            this.mode = mode;
            notifyDataSetChanged();
        }

        public int getMode() {
            return mode;
        }

        public void setHeaderRsp(CooperationConfigGetRsp headerRsp) {
            this.headerRsp = headerRsp;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder item = null;
            // View types: 0 header, 1 group, 2 car, 3 add-car placeholder. Any other value gets an
            // EmptyViewHolder built on the same add-car layout.
            switch (viewType) {
                case 0:
                    item = new HeaderViewHolder(activity.getLayoutInflater().inflate(R.layout
                            .xmhz_main_header_item, parent, false), activity);
                    break;
                case 1:
                    item = new XmhzHomeActivity.GroupViewHolder(activity.getLayoutInflater().inflate(R.layout.xmhz_main_group_item,
                            parent, false), activity);
                    break;
                case 2:
                    item = new XmhzHomeActivity.CarViewHolder(activity.getLayoutInflater().inflate(R.layout
                            .xmhz_main_car_item, parent, false), activity);
                    break;
                case 3:
                    item = new AddCarViewHolder(this, activity.getLayoutInflater().inflate(R.layout
                            .xmhz_main_car_add_item, parent, false));
                    break;
                default:
                    item = new EmptyViewHolder(this, activity.getLayoutInflater().inflate(R.layout.xmhz_main_car_add_item,
                            parent, false));
                    break;
            }
            return item;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 0 is always the header; headerRsp must be non-null because bindHeader reads
            // from it directly.
            if (position == 0) {
                ((HeaderViewHolder) holder).bindHeader(mode > 0, headerRsp);
            } else {
                // Rows are dispatched by the entity's class, not its view type, so a group or car
                // entity must carry view type 1 or 2 for these casts to match the holder created
                // for it.
                if (items.get(position - 1) instanceof CooperationGroupListEntity) {
                    ((GroupViewHolder) holder).bindGroup((CooperationGroupListEntity) items.get(position -
                            1), elapsedTime);
                } else if (items.get(position - 1) instanceof CooperationCarListEntity) {
                    ((CarViewHolder) holder).bindCar((CooperationCarListEntity) items.get(position - 1));
                } else {
                    // Every other entity, including the placeholder added by refreshData, only
                    // gets a click listener on its whole row.
                    holder.itemView.setOnClickListener(new EmptyItemClickListener(this));
                }
            }
        }

        @Override
        public int getItemCount() {
            // items is set in the constructor and is never null, so this returns size + 1. An
            // empty list still yields 1, the header alone.
            return items == null ? 0 : items.size() + 1;
        }


        @Override
        public int getItemViewType(int position) {
            // Each entity supplies its own view type; the header's 0 is fixed.
            return position == 0 ? 0 : items.get(position - 1).getViewType();
        }
    }

    /**
     * Holds the views of the header row. It binds the config texts and sends the four clickable
     * areas to one onClick, which tells them apart by view id.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {

        private Activity activity;
        private View contentLayout;
        private View claimView;
        private View joinGroupView;
        private TextView groupText;
        private TextView titleText;
        private TextView descText;
        private Button feeButton;

        public HeaderViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            contentLayout = itemView.findViewById(R.id.xmhz_home_content_layout);
            claimView = itemView.findViewById(R.id.xmhz_home_claim);
            joinGroupView = itemView.findViewById(R.id.xmhz_home_join_group);
            groupText = (TextView) itemView.findViewById(R.id.xmhz_home_group_tv);
            titleText = (TextView) itemView.findViewById(R.id.xmhz_home_content_title);
            descText = (TextView) itemView.findViewById(R.id.xmhz_home_content_desc);
            feeButton = (Button) itemView.findViewById(R.id.xmhz_home_content_fee);
        }

        private void bindHeader(boolean showGroup, CooperationConfigGetRsp headerRsp) {
            titleText.setText(headerRsp.getSelfgroupname());
            descText.setText(headerRsp.getSelfgroupdesc());
            // The group label is shown only when the adapter's mode is above zero.
            groupText.setVisibility(showGroup ? View.VISIBLE : View.GONE);
            contentLayout.setOnClickListener(this);
            joinGroupView.setOnClickListener(this);
            claimView.setOnClickListener(this);
            feeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each branch logs its event code before navigating. The claim entry sends logged-out
            // users to login instead. The join-group entry opens without a login check.
            switch (v.getId()) {
                case R.id.xmhz_home_content_layout://进入小马互助
                    EventLogger.onEvent(activity, "0004");
                    Navigator.openPage(activity, Page.ValuationPage.CONTENT_PAGE);
                    break;
                case R.id.xmhz_home_content_fee://小马互助信息
                    EventLogger.onEvent(activity, "0003");
                    Navigator.openPage(activity, Page.ValuationPage.FEE_PAGE);
                    break;
                case R.id.xmhz_home_claim:
                    EventLogger.onEvent(activity, "0006");
                    if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                        Navigator.startClaim(activity);
                    } else {
                        Navigator.startLogin(activity);
                    }
                    break;
                case R.id.xmhz_home_join_group:
                    EventLogger.onEvent(activity, "0005");
                    Navigator.startJoinGroup(activity);
                    break;
            }
        }
    }


    /**
     * Binds one group row: name, license, status text, a time or contract line, and an action
     * button whose look depends on the group's status.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        private Button inviteButton;
        private TextView groupNameText;
        private TextView carLicenseText;
        private TextView stateText;
        private TextView dateText;

        public GroupViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            inviteButton = (Button) itemView.findViewById(R.id.mutual_invite_btn);
            groupNameText = (TextView) itemView.findViewById(R.id.group_name_tv);
            carLicenseText = (TextView) itemView.findViewById(R.id.group_car_license_tv);
            stateText = (TextView) itemView.findViewById(R.id.group_state_tv);
            dateText = (TextView) itemView.findViewById(R.id.group_date_tv);
        }

        /**
         * period is the activity's elapsedTime, subtracted from the group's remaining time before
         * that time is formatted.
         */
        private void bindGroup(CooperationGroupListEntity group, long period) {
            groupNameText.setText(group.getGroupname());
            carLicenseText.setText(group.getLicensenumber());
            stateText.setText(group.getStatusdesc());
            // A contract period, when present, replaces the countdown line entirely.
            if (StringUtils.isEmpty(group.getContractperiod())) {
                long left = 0;
                if (group.getLefttime() > 0) {
                    // The remaining time is clamped at zero. Example: lefttime 5000 with period
                    // 2000 shows 3000; with period 6000 it shows 0.
                    left = group.getLefttime() - period > 0 ? group.getLefttime() - period : 0;
                    dateText.setText(String.format("%s\n%s", group.getTip(),
                            StringUtils.formatLeftTime(left)));
                } else {
                    dateText.setText("");
                }
            } else {
                dateText.setText(String.format("%s\n%s", group.getTip(),
                        group.getContractperiod()));
            }
            // Status 0 hides the button. Statuses 1 and 3 show it with the green background, and
            // status 2 shows it with the red one.
            switch (group.getStatus()) {
                case 0:
                    inviteButton.setVisibility(View.GONE);
                    break;
                case 1:
                    inviteButton.setText("邀请好友");
                    inviteButton.setBackgroundResource(R.drawable.btn_green_bg);
                    inviteButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    inviteButton.setText("删除");
                    inviteButton.setBackgroundResource(R.drawable.xmhz_red_bg);
                    inviteButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    inviteButton.setText("完善资料");
                    inviteButton.setBackgroundResource(R.drawable.btn_green_bg);
                    inviteButton.setVisibility(View.VISIBLE);
                    break;
            }
            // New listeners are built on every bind, so a recycled holder always acts on the group
            // it currently shows.
            itemView.setOnClickListener(new GroupItemClickListener(this, group));
            inviteButton.setOnClickListener(new GroupInviteClickListener(this, group));

        }
    }

    /**
     * Binds one car row: brand logo, license number, a styled price line and the coupon amount,
     * plus clicks for the row and its join button.
     */
    static class CarViewHolder extends RecyclerView.ViewHolder {
        private ImageView licenseImage;
        private TextView licenseText;
        private TextView corePriceText;
        private TextView couponPriceText;
        private Button joinButton;
        Activity activity;

        public CarViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            licenseImage = (ImageView) itemView.findViewById(R.id.car_license_iv);
            licenseText = (TextView) itemView.findViewById(R.id.car_license_tv);
            corePriceText = (TextView) itemView.findViewById(R.id.car_core_price);
            couponPriceText = (TextView) itemView.findViewById(R.id.car_coupon_price);
            joinButton = (Button) itemView.findViewById(R.id.car_join_group);
        }

        private void bindCar(CooperationCarListEntity car) {
            // Picasso shows ic_default_car while loading and on failure, and fit() scales the
            // image to the ImageView's laid-out size.
            Picasso.with(activity)
                    .load(car.getBrandlogo())
                    .placeholder(R.drawable.ic_default_car)
                    .error(R.drawable.ic_default_car)
                    .fit()
                    .into(licenseImage);
            licenseText.setText(car.getLicensenum());
            SpannableString priceText = new SpannableString(activity.getString(R.string.xmhz_home_car_core_price,
                    car.getPremiumprice()));
            // Both spans cover characters 0 to 7 of the formatted string, which shrink them to 11
            // dp and grey them. The string resource must therefore produce at least seven
            // characters, or setSpan throws.
            priceText.setSpan(new AbsoluteSizeSpan(DensityUtils.dp(11f)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.secondary_text_color)),
                    0, 7, Spanned
                            .SPAN_EXCLUSIVE_INCLUSIVE);
            corePriceText.setText(priceText);
            couponPriceText.setText(car.getCouponmoney());

            itemView.setOnClickListener(new CarItemClickListener(this, car));
            joinButton.setOnClickListener(new CarJoinClickListener(this, car));


        }


    }

    /**
     * Does nothing when the header row is not currently laid out, because
     * findViewHolderForAdapterPosition then returns null.
     */
    public void playBounceAnimation() {

        // The header row is adapter position 0; its content layout is the view that bounces.
        RecyclerView.ViewHolder header = recyclerView.findViewHolderForAdapterPosition(0);
        if (header != null) {
            View view = header.itemView.findViewById(R.id.xmhz_home_content_layout);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f);
            ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "translationX", 0f, 10f, 0f, -10f, 0f, 10f,
                    0f, -10f, 0f, 10f, 0f, -10f, 0f, 0f, 10f, 0f, -10f, 0f);
            ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(view, "scaleX", 1.05f, 1.0f);
            ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.05f, 1.0f);

            AnimatorSet set = new AnimatorSet();
            // The two after() calls make the shake wait until both first scale animations end;
            // those two share no dependency, so they run together. The two before() calls start
            // both shrink animations once the shake ends.
            set.play(translationXAnim).after(scaleXAnim).after(scaleYAnim).before(scaleXAnim2).before(scaleYAnim2);
            // setDuration on an AnimatorSet applies to every child, so each stage lasts 500 ms and
            // the whole bounce about 1500 ms.
            set.setDuration(500);
            set.start();
        }
    }

    /**
     * Accepts null and dialogs that are already hidden, dismissing only one that is showing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A fresh content view is inflated on each call, carrying the entity's image and click
     * listeners, while the dialog object itself is kept in adDialog.
     */
    void showAdDialog(PromotionEntity entity) {
        View view = getLayoutInflater().inflate(R.layout.dialog_home_ad_window, null);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.home_ad_close_btn);
        closeBtn.setOnClickListener(new AdCloseListener(this));
        ImageButton adBtn = (ImageButton) view.findViewById(R.id.home_ad_jump_btn);
        adBtn.setOnClickListener(new AdJumpListener(this, entity));
        Picasso.with(this).load(entity.getPic()).into(adBtn);
        // The dialog is built once and reused. Each call sets its view as the content, so the
        // current entity's image and listeners are shown.
        if (adDialog == null) {
            adDialog = new CustomDialog(this, R.style.ShareMaterialDialog);
            // Not cancelable, so the back key and touches outside do not dismiss it.
            adDialog.setCancelable(false);
        }
        adDialog.setContentView(view);

        // Showing a dialog from a finishing activity can fail because its window is being removed,
        // so the show is skipped then.
        if (!isFinishing()) {
            adDialog.show();
        }
    }

    /**
     * Adapter for the popup menu rows. It keeps the caller's list by reference, and a null list
     * counts as zero rows.
     */
    public static class MenuAdapter extends BaseAdapter {
        private ArrayList<MenuItem> items;
        private Drawable inviteIcon, orderIcon, helpIcon, telIcon;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        /**
         * All four icons are built once here from the application context, then shared by every
         * row. The help icon is 16 dp, the others 20 dp.
         */
        MenuAdapter(ArrayList<MenuItem> items) {
            this.items = items;
            inviteIcon = new IconicsDrawable(XMDDApplication.getInstance()).icon(XMDDIcon.Icon.xmd_xmhz_invite)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(20);
            orderIcon = new IconicsDrawable(XMDDApplication.getInstance()).icon(XMDDIcon.Icon.xmd_xmhz_order)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(20);
            helpIcon = new IconicsDrawable(XMDDApplication.getInstance()).icon(XMDDIcon.Icon.xmd_xmhz_help)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(16);
            telIcon = new IconicsDrawable(XMDDApplication.getInstance()).icon(XMDDIcon.Icon.xmd_xmhz_tel)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(20);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public MenuItem getItemAt(int position) {
            return items.get(position);
        }


        @Override
        public long getItemId(int position) {
            return getItemAt(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A recycled convertView already carries its holder in its tag, so inflating and
            // finding views happen only for new rows.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_popup_item, parent, false);
                XmhzHomeActivity.MenuAdapter.MenuItemHolder viewHolder = new XmhzHomeActivity.MenuAdapter.MenuItemHolder();
                viewHolder.titleText = (TextView) view.findViewById(R.id.menu_title);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.menu_icon);
                view.setTag(viewHolder);
            }

            XmhzHomeActivity.MenuAdapter.MenuItemHolder holder = (XmhzHomeActivity.MenuAdapter.MenuItemHolder) view.getTag();
            MenuItem item = getItemAt(position);
            holder.titleText.setText(item.title);
            // Made visible first because a recycled row may have been made invisible by an unknown
            // type before.
            holder.iconView.setVisibility(View.VISIBLE);
            switch (item.type) {
                case 0:
                    holder.iconView.setImageDrawable(inviteIcon);
                    break;
                case 1:
                    holder.iconView.setImageDrawable(orderIcon);
                    break;
                case 2:
                    holder.iconView.setImageDrawable(helpIcon);
                    break;
                case 3:
                    holder.iconView.setImageDrawable(telIcon);
                    break;
                // Unknown types use INVISIBLE rather than GONE, so the icon still takes its space
                // and the titles stay aligned.
                default:
                    holder.iconView.setVisibility(View.INVISIBLE);
                    break;
            }
            return view;
        }

        class MenuItemHolder {
            private TextView titleText;
            private ImageView iconView;
        }
    }
}
