/*
 * Shows a refreshable list of groups for the location stored in preferences. Each row shows tags,
 * restrictions, a member count, a countdown and a join button whose label and enabled state follow
 * the group's status. requestGroupList adds the licence number when the user is logged in and
 * sends the result to GroupListCallback. One local broadcast action ties rows to the screen: a
 * bound row whose countdown has run out sends it, and this activity's receiver listens for it.
 * Pausing cancels a pending refresh task and stores the pause time in preferences. Resuming
 * measures the time away and posts the task again after 500 ms.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.CooperationAutoGroupsEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

/**
 * 互助团列表
 */
public class XmhzAutoGroupListActivity extends BaseActivity {
	public static final String TAG = XmhzAutoGroupListActivity.class
			.getSimpleName();
	private String province, city, district, licenseNumber;
	LoadingEmptyLayout loadingLayout;
	XSwipeRefreshLayout refreshLayout;
	XmhzAutoGroupListActivity.GroupAdapter groupAdapter;
	/**
	 * Set when scheduleRefresh posts a task and cleared in onPause; while it is non-null
	 * scheduleRefresh posts nothing.
	 */
	Runnable refreshTask;
	ArrayList<CooperationAutoGroupsEntity> groups;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver updateReceiver;
	/**
	 * Set in onResume to the time between the stored pause time and the resume, in
	 * SystemClock.elapsedRealtime milliseconds.
	 */
	long pausedDuration = 0;
	/**
	 * Subtracted from each group's left time when a row is bound.
	 */
	long nowTime = 0;
	/**
	 * Created with the activity on the main thread, so posted refresh tasks run on the main
	 * looper.
	 */
	Handler handler = new Handler();
	/**
	 * loadArguments overwrites this and reads 0 when the key is absent, so -1 remains only when
	 * the activity finishes for lack of extras.
	 */
	long extraId = -1;
	View.OnClickListener tipClickListener = new TipTouchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments(savedInstanceState);
		if (!isFinishing()) {
			setContentView(R.layout.activity_xmhz_auto_group_list);
			// Clearing the stored pause time means the first onResume finds none, falls back to
			// the current time and gets a paused duration of about 0.
			PrefsManager.getInstance().remove("xmhz_auto_group_left_time");
			loadLocation();
			initTitleBar();
			initList();
			requestGroupList();
			registerUpdateReceiver();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under TAG, the key loadArguments reads back.
		outState.putLong(TAG, extraId);
	}

	// load arguments
	private void loadArguments(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		if (savedInstanceState != null) {
			extraId = savedInstanceState.getLong(TAG);
			// A missing licence number becomes an empty string, not null.
			licenseNumber = savedInstanceState.getString(
					"extra_license_num", "");
		} else {
			ToastUtils.showBlack(R.string.get_extra_fail);
			finish();
		}
	}

	synchronized private void scheduleRefresh() {
		// At most one refresh is pending at a time; a call while a task is posted does nothing.
		// The method synchronizes on the activity.
		if (refreshTask == null) {
			refreshTask = new RefreshRunnable(this);
			// The task first runs 500 ms after scheduling.
			handler.postDelayed(refreshTask, 500);
		}
	}

	private void loadLocation() {
		province = PrefsManager.getInstance().getString(
				"home_loc_p");
		city = PrefsManager.getInstance().getString(
				"home_loc_c");
		district = PrefsManager.getInstance().getString(
				"home_loc_a");
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.top_title)).setText("小马互助团");
		// top_ll is hidden here and made visible again below, ending visible and carrying the tip
		// listener.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_back).setOnClickListener(
				new BackClickListener2(this));
		findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.top_other)).setText("新手必点");
		findViewById(R.id.top_ll).setOnClickListener(
				new TipClickListener(this));
	}

	private void initList() {
		loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
		// The loading state shows until the first request started in onCreate is answered.
		loadingLayout.showLoading();
		refreshLayout = (XSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		groupAdapter = new XmhzAutoGroupListActivity.GroupAdapter(this);
		recyclerView.setAdapter(groupAdapter);
	}

	private void registerUpdateReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("action_group_list_update");
		updateReceiver = new GroupUpdateReceiver2(this);
		broadcastManager.registerReceiver(updateReceiver, updateFilter);
	}

	public void requestGroupList() {
		GroupListCallback callback = new GroupListCallback(this);
		// Logged-in users are matched by licence number as well as location; others get the
		// location-only query.
		if (XMDDContext.getInstance().getUserInfo().isLogin()) {
			ShopApi
					.getAutoGroupsByLicense(this, province, city, district,
							licenseNumber, callback);
		} else {
			ShopApi.getAutoGroups(this, province, city, district,
					callback);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The task is cancelled and the pause time recorded only when a refresh was pending; that
		// stored time is what onResume measures against.
		if (refreshTask != null) {
			handler.removeCallbacks(refreshTask);
			refreshTask = null;
			PrefsManager.getInstance().putLong(
					"xmhz_auto_group_left_time",
					SystemClock.elapsedRealtime());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// groupAdapter is null when onCreate finished early, so nothing is scheduled then.
		if (groupAdapter != null) {
			// A missing saved time defaults to now, giving 0; for example a pause at 100000 and a
			// resume at 130000 elapsed ms gives pausedDuration 30000.
			long savedTime = PrefsManager.getInstance().getLong(
					"xmhz_auto_group_left_time",
					SystemClock.elapsedRealtime());
			pausedDuration = SystemClock.elapsedRealtime() - savedTime;
			scheduleRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers an onCreate that finished before the receiver was registered.
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}

	/** adapter */
	class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {
		private Activity activity;

		public GroupAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public GroupViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return new GroupViewHolder(getLayoutInflater().inflate(
					R.layout.xmhz_auto_group_item, parent, false), activity);
		}

		@Override
		public void onBindViewHolder(GroupViewHolder holder, int position) {
			// Each bind passes the activity's current nowTime, so a row's countdown reflects the
			// moment it is bound.
			holder.bindGroup(groups.get(position), nowTime);
		}

		@Override
		public int getItemCount() {
			return groups == null ? 0 : groups.size();
		}
	}

	/** holder */
	static class GroupViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Row state derived from groupstatus and ingroup: 1 not open, 2 open and not joined, 3
		 * open and joined, 4 closed and not joined, 5 closed and joined, 6 for status 4, 7 for
		 * status 5.
		 */
		int joinState;
		Activity activity;
		private Button joinButton;
		private TextView statusText, nameText, memberRestrictText;
		private TextView restrictText, timeText, joinedCountText;
		private LinearLayout tagLayout;
		private View restrictBox;

		public GroupViewHolder(View itemView, Activity activity) {
			super(itemView);
			this.activity = activity;
			this.joinButton = (Button) itemView
					.findViewById(R.id.mutual_auto_join_btn);
			this.statusText = (TextView) itemView
					.findViewById(R.id.mutual_auto_join_tv);
			this.timeText = (TextView) itemView
					.findViewById(R.id.auto_time_tv);
			this.nameText = (TextView) itemView
					.findViewById(R.id.auto_name_tv);
			this.restrictText = (TextView) itemView
					.findViewById(R.id.auto_requirements_tv);
			this.restrictBox = (View) itemView
					.findViewById(R.id.auto_member_restrict);
			this.memberRestrictText = (TextView) itemView
					.findViewById(R.id.auto_member_restrict_tv);
			this.joinedCountText = (TextView) itemView
					.findViewById(R.id.auto_joined_tv);
			this.tagLayout = (LinearLayout) itemView.findViewById(R.id.tags);
		}

		private void bindGroup(final CooperationAutoGroupsEntity group,
				long nowTime) {
			// A null group is skipped and nothing in the row changes.
			if (group != null) {
				restrictText
						.setVisibility(StringUtils.isEmpty(group
								.getGrouprestrict()) ? View.GONE
								: View.VISIBLE);
				restrictBox
						.setVisibility(StringUtils.isEmpty(group
								.getMemberrestrict()) ? View.GONE : View.VISIBLE);
				// 0 selects the grey tag and count colours, any other value the orange ones; it
				// stays 0 for statuses not handled below.
				int style = 0;
				if (group.getGrouptags() != null
						&& group.getGrouptags().size() > 0) {
					tagLayout.setVisibility(View.VISIBLE);
					// A recycled holder still has its previous tags, so they are removed before
					// the current ones are added.
					tagLayout.removeAllViews();
					// 设置互助圈中标签
					for (int i = 0; i < group.getGrouptags().size(); i++) {
						// Empty tag strings produce no view.
						if (!StringUtils
								.isEmpty(group.getGrouptags().get(i))) {
							// Inflated without a parent, so the layout parameters are set here:
							// wrap-content width, 22 dp height and a 6 dp right margin between
							// tags.
							TextView textView = (TextView) LayoutInflater.from(
									activity).inflate(
									R.layout.xmhz_auto_group_item_tag, null);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									DensityUtils.dp(22.0F));
							layoutParams.setMargins(0, 0,
									DensityUtils.dp(6.0F),
									0);
							textView.setLayoutParams(layoutParams);
							textView.setText(group.getGrouptags().get(i));
							tagLayout.addView(textView);
						}
					}
				} else {
					tagLayout.setVisibility(View.GONE);
				}
				nameText.setText(group.getName());
				joinedCountText.setText(activity.getString(
						R.string.xmhz_auto_join_group_number,
						group.getMembercnt()));
				restrictText.setText(group.getGrouprestrict());
				memberRestrictText.setText(group.getMemberrestrict());
				// Example: a left time of 61000 with nowTime 1000 gives 60000, which is shown as
				// tip and countdown; anything under 1000 counts as run out.
				long leftTime = group.getLefttime() - nowTime;
				if (timeText != null) {
					// A run-out row with a tip shows a zero countdown and broadcasts the list
					// update action that the activity's receiver listens for; without a tip the
					// time view is hidden. Each bind of such a row sends the broadcast again.
					if (leftTime < 1000) {
						if (!StringUtils.isEmpty(group.getTip())) {
							timeText.setVisibility(View.VISIBLE);
							timeText.setText(String.format("%s:%s",
									group.getTip(),
									StringUtils.formatCountdown(0L)));
							Intent intent = new Intent();
							intent
									.setAction("action_group_list_update");
							LocalBroadcastManager
									.getInstance(XMDDApplication.getInstance())
									.sendBroadcast(intent);
						} else {
							timeText.setVisibility(View.GONE);
						}
					} else {
						timeText.setVisibility(View.VISIBLE);
						timeText.setText(String.format("%s:%s",
								group.getTip(),
								StringUtils.formatCountdown(leftTime <= 0 ? 0
										: leftTime)));
					}
				}
				// Statuses 1 and 3 disable the button, 2 enables it, 4 and 5 hide it and show the
				// status text; any other value changes none of these views or joinState.
				switch (group.getGroupstatus()) {
				case 1:
					joinState = 1;
					joinButton.setText("报名未开始");
					joinButton.setEnabled(false);
					joinButton.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.GONE);
					style = 0;
					break;
				case 2:
					if (group.getIngroup() == 0) {// 没加入
						joinState = 2;
						joinButton.setText("申请加入");
					} else {
						joinState = 3;
						joinButton.setText("已加入");
					}
					joinButton.setEnabled(true);
					joinButton.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.GONE);
					style = 1;
					break;
				case 3:
					if (group.getIngroup() == 0) {// 没加入
						joinState = 4;
						joinButton.setText("报名已截止");
					} else {
						joinState = 5;
						joinButton.setText("已加入");
					}
					joinButton.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.GONE);
					joinButton.setEnabled(false);
					style = 0;
					break;
				case 4:
					joinState = 6;
					statusText.setText("开团中");
					joinButton.setVisibility(View.GONE);
					statusText.setVisibility(View.VISIBLE);
					style = 1;
					break;
				case 5:
					joinState = 7;
					statusText.setText("已过期");
					joinButton.setVisibility(View.GONE);
					statusText.setVisibility(View.VISIBLE);
					style = 1;
					break;
				default:
					break;
				}
				// Runs after the tags were rebuilt, so every new tag view gets the colours.
				styleTags(style);
				// Both listeners are replaced on each bind so a recycled row acts on its current
				// group.
				itemView
						.setOnClickListener(new GroupItemClickListener2(this,
								group));
				joinButton.setOnClickListener(new GroupJoinClickListener(
						this, group));
			}

		}

		/**
		 * Besides the colour per style, each tag gets 5 dp horizontal padding and centred text,
		 * and the member count turns grey for style 0 or the primary colour otherwise.
		 */
		private void styleTags(int style) {
			for (int i = 0; i < tagLayout.getChildCount(); i++) {
				TextView textview = (TextView) tagLayout.getChildAt(i);
				if (style == 0) {
					textview.setTextColor(ContextCompat.getColor(
							activity, R.color.secondary_text_color));
					textview
							.setBackgroundResource(R.drawable.shape_gray_full_transparent_round_bg);
				} else {
					textview.setTextColor(ContextCompat.getColor(
							activity, R.color.xmhz_orange_normal));
					textview
							.setBackgroundResource(R.drawable.shape_orange_full_transparent_round_bg);
				}
				textview.setPadding(DensityUtils.dp(5.0F),
						0, DensityUtils.dp(5.0F),
						0);
				textview.setGravity(Gravity.CENTER);
			}
			if (style == 0) {
				joinedCountText.setTextColor(ContextCompat.getColor(
						activity, R.color.secondary_text_color));
			} else {
				joinedCountText.setTextColor(ContextCompat.getColor(
						activity, R.color.colorPrimary));
			}
		}
	}

}
