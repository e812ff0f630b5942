/*
 * Shows the detail screen for one cooperation group: it reads a parcelable group entity from saved
 * state or launch extras, fetches the detail through ShopApi and binds cars, schedule progress,
 * pool amount, a countdown and action buttons into the layout. ShopApi callbacks drive the next
 * step: a successful member removal or quote reloads the detail, while disband, exit and
 * confirm-exit finish the screen after a local "action_group_update" broadcast. While the screen
 * is resumed, a Handler ticks the countdown once a second. The pause moment is stored in
 * PrefsManager so the next resume can subtract the time spent away. Two nested adapters render the
 * member rows and the popup menu entries.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDHome;
import com.lorlenor.o2o.android.api.Api;
import com.lorlenor.o2o.android.api.AsyncHandler;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.CooperationMembersEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.CooperationMyGroupDetailGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventLogger;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.BrandLogoTransform;
import com.lorlenor.o2o.android.ui.widget.CheckedButton;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.MenuItem;
import com.lorlenor.o2o.android.ui.widget.xmhz.CollapsingFrameLayout;
import com.lorlenor.o2o.android.ui.widget.xmhz.MyAppBarLayout;
import com.lorlenor.o2o.android.ui.widget.xmhz.WaterWaveProgress;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the exclusive quote button, the main jump button and the
 * "more cars" entry, all dispatched by view id in onClick.
 */
public class XmhzGroupActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = XmhzGroupActivity.class.getSimpleName();

    /**
     * Both ids come from groupEntity in restoreGroup: cooperationId from getId() and groupId from
     * getTime(); every ShopApi call here uses one or both of them.
     */
    long cooperationId;
    long groupId;
    String title;
    /**
     * Written back in onSaveInstanceState so restoreGroup finds it again after the activity is
     * recreated.
     */
    GroupEntityParcelable groupEntity;
    View topLayout;
    ImageView rightIcon;

    LoadingEmptyLayout loadingLayout;

    MyAppBarLayout appBarLayout;

    CollapsingFrameLayout collapsingLayout;

    /**
     * Created lazily on the first animateOffset call that needs movement, then reused and
     * retargeted by later calls.
     */
    private ValueAnimator valueAnimator;
    /**
     * bindGroupData runs after every reload, so this flag keeps observeLayout from adding a second
     * global-layout listener.
     */
    private boolean layoutObserved;
    ImageView statusIcon;


    private RecyclerView recyclerView;

    /**
     * Stays null until the first successful load; updateCountdown checks for that, but onClick
     * reads it directly.
     */
    CooperationMyGroupDetailGetRsp groupDetail;
    private WaterWaveProgress waterWaveProgress;

    private TextView timeTipsView;

    /**
     * Milliseconds spent between onPause and onResume; the next countdown tick subtracts it once
     * and then resets it to zero.
     */
    private long pausedDuration = 0;
    /** 剩余时长*/
    long leftTime = 0;

    /**
     * Copy of the latest detail's member list, refilled on each load; it feeds the car header, the
     * quote pre-check and the group cars screen.
     */
    ArrayList<CooperationMembersEntity> carList = new ArrayList<>();

    /**
     * Forwards to itemClicked, which expects the clicked view to sit exactly two parents below a
     * member row of recyclerView.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            itemClicked(v);
        }
    };

    Handler handler = new Handler();

    /**
     * 刷新倒计时
     */
    private Runnable refreshTask = new Runnable() {
        // Re-posts itself, so ticks continue every 1000 ms until onPause removes the callback.
        public void run() {
            updateCountdown();
            handler.postDelayed(refreshTask, 1000);
        }
    };


    ListPopupWindow popupWindow;

    /**
     * Rebuilds the back stack before opening the group. If XmhzHomeActivity is already open, the
     * stack is popped to it and an update broadcast tells it to refresh. Otherwise the stack is
     * popped to XMDDHome and XmhzHome is started first. Either way the group screen ends up
     * directly above the Xmhz home screen.
     */
    public static void launch(Activity from, GroupEntityParcelable groupEntity) {
        if (ActivityStack.getInstance().hasActivity(XmhzHomeActivity.class)) {
            ActivityStack.getInstance().popTo(XmhzHomeActivity.class);
            LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("action_group_update"));
        } else {
            ActivityStack.getInstance().popTo(XMDDHome.class);
            Navigator.startXmhzHome(from);
        }
        Navigator.startXmhzGroup(from, groupEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restoreGroup can call finish() when no entity is found, which is why the layout and the
        // network load are skipped when the activity is finishing.
        restoreGroup(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_xmhz_group);
            initViews();
            initLoadingLayout();
            loadGroupDetail();
        }
    }

    /**
     * Clears the stored pause timestamp first, so the first onResume falls back to "now" and
     * computes a pause of zero. The entity is read from the saved bundle or, on a fresh start,
     * from the intent extras. A missing key or a null entity shows a toast and finishes the
     * activity, and an empty name falls back to "团详情".
     */
    private void restoreGroup(Bundle savedInstanceState) {
        PrefsManager.getInstance().remove("xmhz_group_left_time");
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(GroupEntityParcelable.TAG)) {
            groupEntity = savedInstanceState.getParcelable(GroupEntityParcelable.TAG);
            if (groupEntity != null) {
                title = groupEntity.getName();
                if (StringUtils.isEmpty(title)) {
                    title = "团详情";
                }
                groupId = groupEntity.getTime();
                cooperationId = groupEntity.getId();
                return;
            }
        }
        ToastUtils.show(R.string.get_extra_fail);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(GroupEntityParcelable.TAG, groupEntity);
    }

    /**
     * Sets up the title bar: the back arrow routes through onBackPressed, and the whole top layout
     * gets a MenuToggleListener holding two linear rotation animations, one for opening and one
     * for closing.
     */
    private void initViews() {

        ((TextView) findViewById(R.id.top_title)).setText(title);
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        topLayout = findViewById(R.id.top_ll);
        topLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_other)).setVisibility(View.GONE);

        rightIcon = (ImageView) findViewById(R.id.top_right_iv);
        rightIcon.setImageResource(R.drawable.menu_plus_cross_svg);
        rightIcon.setVisibility(View.VISIBLE);

        final Animation menuOpen = AnimationUtils.loadAnimation(this, R.anim.menu_rotation_135);
        menuOpen.setInterpolator(new LinearInterpolator());
        final Animation menuClose = AnimationUtils.loadAnimation(this, R.anim.menu_rotation_135_repeat);
        menuClose.setInterpolator(new LinearInterpolator());
        topLayout.setOnClickListener(new MenuToggleListener(this, menuOpen, menuClose));
    }

    /**
     * Updates both the stored title, which is later passed to the group cars screen, and the
     * visible title view.
     */
    final void setTitle(String title) {
        this.title = title;
        ((TextView) findViewById(R.id.top_title)).setText(this.title);
    }

    /**
     * Going back also sends the update broadcast, so the screen below is told to refresh after any
     * change made here.
     */
    @Override
    public void onBackPressed() {
        finishWithUpdate();
    }

    /**
     * Sends the broadcast before finish() so listeners are notified even though this activity is
     * going away.
     */
    final void finishWithUpdate() {
        LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("action_group_update"));
        finish();
    }

    MenuAdapter menuAdapter;

    /**
     * Dissolves the group using both groupId and cooperationId; only an ERR_OK response closes the
     * screen, and any other result leaves it open.
     */
    final void disbandGroup() {
        showLoadingDialog();
        ShopApi.dismissGroup(this, groupId, cooperationId, new AsyncHandler<Integer, BaseRsp>() {
            @Override
            public void onFinish(BaseRsp baseRsp) {
                if (baseRsp != null && baseRsp.isCode(Api.ERR_OK)) {
                    // 解散成功
                    finishWithUpdate();
                }
            }
        });
    }

    final void exitGroup() {
        showLoadingDialog();
        ShopApi.exitGroup(this, groupId, new AsyncHandler<Integer, BaseRsp>() {
            @Override
            public void onFinish(BaseRsp baseRsp) {
                // Leaving the group closes the screen with the update broadcast, as disband and
                // confirm-exit do.
                if (baseRsp != null && baseRsp.isCode(Api.ERR_OK)) {
                    finishWithUpdate();
                }
            }
        });
    }

    private void initLoadingLayout() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();
    }

    /**
     * Animates the app bar behavior's top/bottom offset from offset to newOffset over 200 ms with
     * deceleration, for example 0 to -300. Equal offsets only stop a running animation. The update
     * listener is built once and keeps the behavior from the first call. Each frame it also
     * notifies collapsingLayout so that view follows the bar.
     */
    private void animateOffset(final AppBarLayout.Behavior behavior, int offset, final int newOffset) {
        if (offset == newOffset) {
            if (valueAnimator != null && valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            return;
        }

        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    behavior.setTopAndBottomOffset((int) animation.getAnimatedValue());
                    if (collapsingLayout != null) {
                        collapsingLayout.onOffsetChanged();
                    }
                }
            });
        } else {
            // Cancelling before setIntValues makes the new run start from the offset passed in,
            // not from wherever the old run had reached.
            valueAnimator.cancel();
        }

        valueAnimator.setDuration(200L);
        valueAnimator.setIntValues(offset, newOffset);
        valueAnimator.start();
    }

    /**
     * 将团详情数据绑定到界面
     */
    final void bindGroupData() {
        // Fills the car header and all detail panels from groupDetail and carList, so
        // loadGroupDetail must set both before calling this.
        int carCount = carList.size();
        View carCountPanel = findViewById(R.id.car_count_panel);
        ((TextView) findViewById(R.id.car_count)).setText(String.format("共%d车", carCount));

        ViewGroup carHeaderGroup = (ViewGroup) findViewById(R.id.header_group);
        if (carCount > 0) {
            carCountPanel.setVisibility(View.VISIBLE);
            carHeaderGroup.setVisibility(View.VISIBLE);
            // Fills header slots in order. The last slot is never given a car, because the loop
            // breaks on reaching it. With 5 slots and 2 cars, slots 0–1 are filled and slots 2–4
            // are hidden (INVISIBLE). With 5 slots and 10 cars, slots 0–3 are filled and slot 4
            // keeps its layout state.
            for (int i = 0; i < carHeaderGroup.getChildCount(); i++) {
                if (carCount > i) {
                    if (i == carHeaderGroup.getChildCount() - 1) {
                        break;
                    }
                    final CooperationMembersEntity car = carList.get(i);
                    ViewGroup headerItem = (ViewGroup) carHeaderGroup.getChildAt(i);
                    ImageView logoView = (ImageView) headerItem.getChildAt(0);
                    Picasso.with(this).load(car.getBrandurl())
                            .transform(new BrandLogoTransform())
                            .placeholder(R.drawable.car_logo_small)
                            .error(R.drawable.ic_default_car)
                            .into(logoView);
                    ((TextView) headerItem.getChildAt(1)).setText(car.getLicensenumber());
                    // Tapping a header slot sends a removal request for that car's member id.
                    headerItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeMember(car.getMemberid());
                        }
                    });
                } else {
                    carHeaderGroup.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // With no cars, the count panel shrinks to an 8dp invisible spacer and the header row
            // is removed from layout.
            carCountPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(8F)));
            carCountPanel.setVisibility(View.INVISIBLE);
            carHeaderGroup.setVisibility(View.GONE);
        }
        findViewById(R.id.car_get_more).setOnClickListener(this);

        // 设置AppBarLayout
        appBarLayout = (MyAppBarLayout) findViewById(R.id.xmhz_appbar_layout);
        statusIcon = (ImageView) findViewById(R.id.xmhz_collapsing_status);
        collapsingLayout = (CollapsingFrameLayout) findViewById(R.id.collapsing_layout);
        // CollapseStatusListener is given this activity; its reaction to collapse changes lives in
        // that class.
        collapsingLayout.setOnCollapseListener(new CollapseStatusListener(this));

        // The touch anchor toggles the app bar, collapsing it when expanded and expanding it when
        // collapsed, both with animation.
        findViewById(R.id.xmhz_touch_anchor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!collapsingLayout.isCollapsed()) {
                    appBarLayout.setExpanded(false, true);
                } else {
                    appBarLayout.setExpanded(true, true);
                }
            }
        });

        ViewGroup schedulePanel = (ViewGroup) findViewById(R.id.group_schedule_panel);
        // barstatus is the number of leading schedule steps shown as checked. For example, a value
        // of 3 with 5 buttons checks buttons 0–2 and unchecks 3–4; a value of 0 hides the panel.
        if (groupDetail.getBarstatus() != 0) {
            schedulePanel.setVisibility(View.VISIBLE);
            for (int i = 0; i < schedulePanel.getChildCount(); i++) {
                CheckedButton itemView = (CheckedButton) schedulePanel.getChildAt(i);
                if (i > groupDetail.getBarstatus() - 1) {
                    itemView.setChecked(false);
                } else {
                    itemView.setChecked(true);
                }
            }
        } else {
            schedulePanel.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.self_status_desc)).setText(groupDetail.getSelfstatusdesc());
        TextView timePeriodView = (TextView) findViewById(R.id.time_period);
        if (!StringUtils.isEmpty(groupDetail.getTimeperiod())) {
            timePeriodView.setVisibility(View.VISIBLE);
            timePeriodView.setText(groupDetail.getTimeperiod());
        } else {
            timePeriodView.setVisibility(View.GONE);
        }
        waterWaveProgress = (WaterWaveProgress) findViewById(R.id.progress);
        View poolPanel = findViewById(R.id.progress_bar);
        // The total must be positive before dividing. The percentage is truncated, so 250 of 1000
        // gives 25, and the label shows "250.00/1000.00".
        if (groupDetail.getTotalpoolamt() > 0) {
            poolPanel.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pool_amt)).setText(String.format("%.2f/%.2f", groupDetail.getPresentpoolamt(), groupDetail.getTotalpoolamt()));
            waterWaveProgress.setProgress((int)(groupDetail.getPresentpoolamt() / groupDetail.getTotalpoolamt() * 100));
        } else {
            poolPanel.setVisibility(View.GONE);
        }

        View timeTipsPanel = findViewById(R.id.time_tips_panel);
        // timeTipsView is only assigned here, so the countdown stays idle when the server sends no
        // remaining time. Every reload also resets leftTime to the server value.
        if (groupDetail.getLefttime()>0) {
            timeTipsPanel.setVisibility(View.VISIBLE);
            timeTipsView = (TextView) findViewById(R.id.time_tips);
            leftTime = groupDetail.getLefttime();
        } else {
            timeTipsPanel.setVisibility(View.GONE);
        }

        View buttonPanel = findViewById(R.id.btn_panel);
        // With a button name, jump_btn shows that name and the exclusive button appears only when
        // pricebuttonflag is set. Without a name but with the flag, jump_btn shows the price
        // button text instead, and onClick checks the same condition to route it to requestQuote.
        // With neither, the panel is hidden.
        if (!TextUtils.isEmpty(groupDetail.getButtonname())) {
            buttonPanel.setVisibility(View.VISIBLE);

            Button buttonExclusive = (Button) findViewById(R.id.group_owner_only_btn);

            if (groupDetail.getPricebuttonflag()) {
                buttonExclusive.setText(groupDetail.getPricebuttonname());
                buttonExclusive.setOnClickListener(this);
                buttonExclusive.setVisibility(View.VISIBLE);
            } else {
                buttonExclusive.setVisibility(View.GONE);
            }

            Button serviceBtn = (Button) findViewById(R.id.jump_btn);
            serviceBtn.setText(groupDetail.getButtonname());
            serviceBtn.setOnClickListener(this);
        } else {
            if (groupDetail.getPricebuttonflag()) {
                buttonPanel.setVisibility(View.VISIBLE);
                View buttonForemanOnly = findViewById(R.id.group_owner_only_btn);
                buttonForemanOnly.setVisibility(View.GONE);
                Button buttonExclusive = (Button) findViewById(R.id.jump_btn);
                buttonExclusive.setText(groupDetail.getPricebuttonname());
                buttonExclusive.setOnClickListener(this);
            } else {
                buttonPanel.setVisibility(View.GONE);
            }
        }

        // A new adapter is built on each bind. groupId is passed as selfId, so rows whose memberid
        // equals groupId use the right-hand layout.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new GroupMembersAdapter(this, groupDetail.getMembers(), groupId));
        observeLayout();
    }

    /**
     * Registers a single global-layout listener that keeps the collapsing layout in sync with the
     * app bar. When the layout is at or below its minimum height while the bar reports expanded,
     * onOffsetChanged is called. When it is taller than its minimum while the bar is not expanded,
     * onOffsetChangeAll is called.
     */
    private void observeLayout() {
        ViewTreeObserver vto = collapsingLayout.getViewTreeObserver();
        if (vto.isAlive() && !layoutObserved) {
            layoutObserved = true;
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    boolean expanded = appBarLayout.isExpanded();
                    if(collapsingLayout.getMeasuredHeight() <= collapsingLayout.getMinimumHeight()){
                        if(expanded){
                            collapsingLayout.onOffsetChanged();
                        }
                    }else {
                        if(!expanded){
                            collapsingLayout.onOffsetChangeAll();
                        }
                    }
                }
            });
        }
    }

    /**
     * 团成员列表适配器
     */
    public static class GroupMembersAdapter extends RecyclerView.Adapter<GroupMembersAdapter.MemberViewHolder> {
        /**
         * Used only as the Picasso context for loading brand logos.
         */
        private Context context;
        /**
         * Member id compared in getItemViewType to pick the right-hand row layout.
         */
        private long selfId;
        private List<CooperationMembersEntity> members;

        public GroupMembersAdapter(Context context, List<CooperationMembersEntity> members, long selfId) {
            this.context = context;
            this.selfId = selfId;
            this.members = members;
        }

        /**
         * Returns view type 1 for the row matching selfId and 0 for all others; onCreateViewHolder
         * uses the same two values to choose the layout.
         */
        @Override
        public int getItemViewType(int position) {
            CooperationMembersEntity member = getMember(position);
            return member.getMemberid() == selfId ? 1 : 0;
        }

        private CooperationMembersEntity getMember(int position) {
            return members.get(position);
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 inflates the right-aligned item layout and type 0 the left-aligned one; both
            // must contain the four ids looked up by MemberViewHolder.
            if (viewType == 1) {
                return new MemberViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.xmhz_group_rv_right_item, parent, false));
            } else {
                return new MemberViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.xmhz_group_rv_left_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {

            CooperationMembersEntity member = getMember(position);

            // The brand logo shows a placeholder while loading and a default car image on error.
            Picasso.with(context).load(member.getBrandurl())
                    .transform(new BrandLogoTransform())
                    .placeholder(R.drawable.car_logo_big)
                    .error(R.drawable.ic_default_car)
                    .into(holder.logo);

            holder.msg.setText(member.getStatusdesc());
            holder.plate.setText(member.getLicensenumber());

            // The timestamp view is hidden explicitly when not needed, because recycled holders
            // may still show it from an earlier row.
            if (member.isShowTime()) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(StringUtils.formatDateTime(member.getLstupdatetime()));
            } else {
                holder.time.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so getMember is never reached in that case.
            return members == null ? 0 : members.size();
        }

        /**
         * Caches the four child views of a member row so binding needs no repeated lookups.
         */
        public static class MemberViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;

            public final ImageView logo;
            public final TextView plate;
            public final TextView msg;
            public final TextView time;

            public MemberViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                logo = (ImageView) itemView.findViewById(R.id.car_logo);
                plate = (TextView) itemView.findViewById(R.id.car_license_plate);
                msg = (TextView) itemView.findViewById(R.id.xmhz_group_msg);
                time = (TextView) itemView.findViewById(R.id.xmhz_msg_time);
            }
        }

    }

    /**
     * Fetches the detail. A null response shows an error with a retry button that shows loading
     * and calls this method again. Otherwise the content is shown, groupDetail and carList are
     * replaced, and bindGroupData runs. The top bar is made visible only if the activity is not
     * finishing.
     */
    final void loadGroupDetail() {
        ShopApi.getMyGroupDetail(this, groupId, cooperationId, new AsyncHandler<Integer, CooperationMyGroupDetailGetRsp>() {
            @Override
            public void onFinish(CooperationMyGroupDetailGetRsp resultCode) {
                if (resultCode == null) {
                    loadingLayout.showError("加载失败", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingLayout.showLoading();
                            loadGroupDetail();
                        }
                    });
                    return;
                }
                loadingLayout.showContent();
                groupDetail = resultCode;
                carList.clear();
                carList.addAll(groupDetail.getMembers());
                bindGroupData();
                // The response can arrive after the user has left the screen, so the remaining
                // view work is skipped in that case.
                if (isFinishing()) {
                    return;
                }
                findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_owner_only_btn:
                requestQuote();
                break;
            case R.id.jump_btn:
                // Mirrors the branch in bindGroupData where jump_btn carries the price button
                // text, so it requests a quote instead of routing by status.
                if (groupDetail.getPricebuttonflag() && TextUtils.isEmpty(groupDetail.getButtonname())) {
                    requestQuote();
                    break;
                }
                // Routes by group status. Status 0 opens join, statuses 1, 2 and 20 open car
                // audit, status 5 opens the contract by id, and statuses 7 and 8 open the contract
                // URL in a web view; each of these except join first logs an event. Status 100
                // quotes when the owner has a car and otherwise opens join, then reaches default,
                // which only breaks.
                switch (groupDetail.getStatus()){
                    case 0:
                        Navigator.startJoinGroup(this, groupEntity, 1);
                        break;
                    case 1:
                    case 2:
                    case 20:
                        EventLogger.onEvent(this,"0005");
                        Navigator.startCarAudit(this, groupEntity, true);
                        break;
                    case 5:
                        EventLogger.onEvent(this,"0011");
                        Navigator.startContract(this,groupDetail.getContractid(),groupEntity);
                        break;
                    case 7:
                    case 8:
                        EventLogger.onEvent(this,"0015");
                        Navigator.startWebView(this, groupDetail.getContracturl());
                        break;
                    case 100:
                        if(groupDetail.isIfownerhascar()){
                            requestQuote();
                        }else{
                            Navigator.startJoinGroup(this, groupEntity, 1);
                        }
                    default:
                        break;
                }
                break;
            case R.id.car_get_more:
                EventLogger.onEvent(this, "0003");
                // Passes the current car list and title to the full car list screen.
                Navigator.startGroupCars(this, carList, title);
                break;
        }
    }

    /**
     * Climbs two parents from the clicked view to reach the row, then asks the RecyclerView for
     * its holder. A position of -1 means the row no longer has an adapter position, and nothing is
     * removed.
     */
    public void itemClicked(View v) {
        GroupMembersAdapter.MemberViewHolder vh = (GroupMembersAdapter.MemberViewHolder) recyclerView.getChildViewHolder((View) v.getParent().getParent());
        int index = vh.getAdapterPosition();
        if (index != -1) {
            CooperationMembersEntity member = groupDetail.getMembers().get(index);
            removeMember(member.getMemberid());
        }
    }

    /**
     * Deletes a member by id. A cancelled request is ignored, and a successful one reloads the
     * whole detail so the header, list and panels reflect the change.
     */
    private void removeMember(long memberId) {
        showLoadingDialog();
        ShopApi.deleteMember(this, memberId, new AsyncHandler<Integer, BaseRsp>() {
            @Override
            public void onFinish(BaseRsp baseRsp) {
                if (isCanceled()) {
                    return;
                }
                if (baseRsp != null && baseRsp.isCode(Api.ERR_OK)) {
                    loadGroupDetail();
                }
            }
        });
    }

    /**
     * Each tick removes one second plus any time spent paused. For example, 60000 ms left with a
     * 5000 ms pause becomes 54000 ms. The label is the server's time tip followed by the formatted
     * remaining time.
     */
    final void updateCountdown() {
        if(timeTipsView != null && groupDetail != null && groupDetail.getLefttime()>0){
            leftTime = leftTime - pausedDuration - 1000;
            pausedDuration = 0;
            timeTipsView.setText(String.format("%s%s",groupDetail.getTimetip(), StringUtils.formatLeftTime(leftTime)));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause mPauseTime" + pausedDuration);
        handler.removeCallbacks(refreshTask);
        // 退出界面，纪录当时的时间
        PrefsManager.getInstance().putLong("xmhz_group_left_time", SystemClock.elapsedRealtime());
    }

    /**
     * Computes the time away from the stored timestamp. Paused at 100000 and resumed at 130000
     * gives 30000, which the first tick subtracts. If nothing is stored, the default of "now"
     * yields zero. The first tick runs 500 ms after resuming.
     */
    @Override
    protected void onResume() {
        // 进入界面，计算时间
        long lastTimer = PrefsManager.getInstance().getLong("xmhz_group_left_time", SystemClock.elapsedRealtime());
        pausedDuration = SystemClock.elapsedRealtime() - lastTimer;
        Log.d(TAG, "onResume mPauseTime" + pausedDuration);
        handler.postDelayed(refreshTask, 500);
        super.onResume();
    }

    /**
     * Confirms leaving the cooperation by cooperationId; on ERR_OK the screen closes with the
     * update broadcast.
     */
    final void confirmExit() {
        showLoadingDialog();
        ShopApi.confirmExitGroup(this, cooperationId, new AsyncHandler<Integer, BaseRsp>() {
            @Override
            public void onFinish(BaseRsp baseRsp) {
                if (baseRsp != null && baseRsp.isCode(Api.ERR_OK)) {
                    finishWithUpdate();
                }
            }
        });
    }

    /**
     * Asks the server to price the group. Code 1002 means pricing is refused, and the cars are
     * sorted by status: 1 or 2 as under review, 4 as not yet submitted. Cars under review take
     * priority for the dialog. If neither list has entries, no dialog appears, and other statuses
     * are ignored. ERR_OK reloads the detail.
     */
    void requestQuote() {
        showLoadingDialog();
        ShopApi.applyQuote(this, cooperationId, new AsyncHandler<Integer, BaseRsp>() {
            @Override
            public void onFinish(BaseRsp baseRsp) {
                if (isCanceled() || baseRsp == null) {
                    return;
                }

                if (baseRsp.isCode(1002)) {
                    // 不能进行核价
                    ArrayList<String> unAudited = new ArrayList<>();
                    ArrayList<String> infoUnfinished = new ArrayList<>();
                    for (CooperationMembersEntity car : carList) {
                        if (car.getStatus() == 1 || car.getStatus() == 2) {
                            unAudited.add(car.getLicensenumber());
                        } else if (car.getStatus() == 4) {
                            infoUnfinished.add(car.getLicensenumber());
                        }
                    }
                    if (!unAudited.isEmpty()) {
                        showCarConfirmDialog(unAudited, 1);
                    } else if (!infoUnfinished.isEmpty()) {
                        showCarConfirmDialog(infoUnfinished, 2);
                    }
                } else if (baseRsp.isCode(Api.ERR_OK)) {
                    // 提交报价成功
                    loadGroupDetail();
                }
            }
        });
    }


    /**
     * Joins at most three plates with commas and adds a total after the third. Plates A–E give
     * "A,B,C等5辆", and exactly three plates also get "等3辆". Type 1 uses the under-review message
     * and any other type uses the not-submitted message. The positive button goes to
     * QuoteConfirmListener and the negative button only dismisses.
     */
    private void showCarConfirmDialog(ArrayList<String> car, int type) {
        StringBuilder builder = new StringBuilder();
        int count = car.size();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(car.get(i));
            if (i == 2) {
                builder.append("等").append(count).append("辆");
                break;
            }
        }

        final String msg;
        switch (type) {
            case 1:
                msg = "的车还在审核中，若您执意报价，审核中的车辆将无法加入本团。是否继续核价？";
                break;
            default:
                msg = "的车还未提交审核，若您执意报价，未审核的车辆将无法加入本团。是否继续核价？";
        }

        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon)
                .setTitle(R.string.tips)
                .setMessage("您的团中，" + builder.toString() + msg)
                .setPositiveButton("立即报价", new QuoteConfirmListener(this))
                .setNegativeButton("再等一下", null)
                .show();
    }

    /**
     * Popup menu adapter. Every icon is built once per adapter from the application context in the
     * accent color: 20dp for most, 16dp for help and 18dp for claims.
     */
    public static class MenuAdapter extends BaseAdapter {

        private ArrayList<MenuItem> menuItems;

        private Drawable orderIcon;
        private Drawable inviteIcon;
        private Drawable exitIcon;
        private Drawable telIcon;
        private Drawable deleteIcon;
        private Drawable againIcon;
        private Drawable helpIcon;      // 问号
        private Drawable claimsIcon;        // 历史理赔

        MenuAdapter(ArrayList<MenuItem> items) {
            this.menuItems = items;
            inviteIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_invite)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(20);
            exitIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_exit)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(20);
            telIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_tel)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(20);
            deleteIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_delete)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(20);
            againIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_again)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(20);
            orderIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_order)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(20);
            helpIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_help)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(16);
            claimsIcon = new IconDrawable(XMDDApplication.getInstance(), IconFontCatalog.IconFont.xmd_xmhz_claims_record)
                    .color(ContextCompat.getColor(XMDDApplication.getInstance(), R.color.colorAccent))
                    .sizeDp(18);
        }

        @Override
        public int getCount() {
            return menuItems == null ? 0 : menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getMenuItem(position);
        }

        public MenuItem getMenuItem(int position) {
            return menuItems.get(position);
        }

        /**
         * Uses the menu item's own id field rather than its position, so click handlers can act on
         * ids.
         */
        @Override
        public long getItemId(int position) {
            MenuItem item = getMenuItem(position);
            return item.id;
        }

        /**
         * Reuses convertView when given and keeps the holder in the view tag. Menu types 0–7 map
         * to the eight icons. Any other type hides the icon with INVISIBLE, which keeps its space
         * so titles stay aligned.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView;
            MenuViewHolder holder;
            if (convertView == null) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_popup_item, parent, false);
                holder = new MenuViewHolder();
                holder.title = (TextView) itemView.findViewById(R.id.menu_title);
                holder.icon = (ImageView) itemView.findViewById(R.id.menu_icon);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
            }

            holder = (MenuViewHolder) itemView.getTag();

            MenuItem menuItem = getMenuItem(position);
            holder.title.setText(menuItem.title);
            holder.icon.setVisibility(View.VISIBLE);
            switch (menuItem.type) {
                case 0:
                    holder.icon.setImageDrawable(orderIcon);
                    break;
                case 1:
                    holder.icon.setImageDrawable(inviteIcon);
                    break;
                case 2:
                    holder.icon.setImageDrawable(exitIcon);
                    break;
                case 3:
                    holder.icon.setImageDrawable(telIcon);
                    break;
                case 4:
                    holder.icon.setImageDrawable(deleteIcon);
                    break;
                case 5:
                    holder.icon.setImageDrawable(againIcon);
                    break;
                case 6:
                    holder.icon.setImageDrawable(helpIcon);
                    break;
                case 7:
                    holder.icon.setImageDrawable(claimsIcon);
                    break;
                default:
                    holder.icon.setVisibility(View.INVISIBLE);
                    break;
            }

            return itemView;
        }

        /**
         * Holds the title and icon views of one popup row, stored as the row's tag.
         */
        class MenuViewHolder {
            private TextView title;
            private ImageView icon;
        }

    }
}
