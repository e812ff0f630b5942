/*
 * Lists the user's claims and refreshes that list over time. The list is fetched through
 * HttpRequest.getClaimsList into claimsList, which ClaimsAdapter reads for both its item count and
 * its bindings. ClaimsItemViewHolder turns each claim's status code and fast-claim flag into
 * texts, colors, enabled states and visibilities. The list is reloaded when request 1000 returns
 * OK, and a receiver for the local action_claims_update broadcast lives from onCreate to
 * onDestroy. While a fast claim is pending, onResume posts a RefreshRunnable after 500 ms; onPause
 * cancels it and records the pause time in preferences, from which the next onResume derives
 * elapsedSincePause.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CooperationClaimsListV2Entity;
import com.lorlenor.o2o.android.http.HttpRequest;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.widget.BadgeView;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class XmhzClaimsHomeActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String logTag = XmhzClaimsHomeActivity.class
            .getSimpleName();

    private RecyclerView recyclerView;
    XSwipeRefreshLayout swipeRefreshLayout;
    LoadingEmptyLayout loadingLayout;
    protected ArrayList<CooperationClaimsListV2Entity> claimsList;
    private View topLayout;

    BadgeView badgeView;

    ClaimsAdapter adapter;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver updateReceiver;
    private Runnable pendingRefresh;

    /**
     * Subtracted from each claim's own lefttime in bindItem; it starts at 0, so the server value
     * is shown unchanged until this field changes.
     */
    long leftTime = 0;
    /**
     * Milliseconds between the last recorded pause and the latest onResume, measured with
     * SystemClock.elapsedRealtime, which keeps counting while the device sleeps.
     */
    long elapsedSincePause = 0;
    /**
     * Created with the thread that builds the activity, so runnables posted to it run on the main
     * thread.
     */
    Handler handler = new Handler();

    /**
     * 供外部监听器调用
     */
    static void requestClaimDetail(XmhzClaimsHomeActivity activity, long listId) {
        activity.loadClaimDetail(listId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xmhz_claims);

        // Clears any pause timestamp left by an earlier instance, so the first onResume does not
        // see a stale value.
        PrefsManager.getInstance().remove("xmhz_claims_left_time");

        setupTopBar();
        initViews();
        registerUpdateReceiver();

        loadClaims();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (XMDDContext.getInstance().getUserInfo().isLogin() && adapter != null && adapter.hasPendingFastClaim()) {
            // Defaulting to the current elapsed time makes elapsedSincePause about 0 when nothing
            // was stored; a stored 100000 read at 160000 gives 60000 ms.
            long time = PrefsManager.getInstance().getLong("xmhz_claims_left_time",
                    SystemClock.elapsedRealtime());
            elapsedSincePause = SystemClock.elapsedRealtime() - time;
            scheduleRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timestamp is only written when a refresh was pending, so a pause with nothing
        // scheduled leaves the preference untouched.
        if (pendingRefresh != null) {
            handler.removeCallbacks(pendingRefresh);
            pendingRefresh = null;
            PrefsManager.getInstance().putLong("xmhz_claims_left_time",
                    SystemClock.elapsedRealtime());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (broadcastManager != null) {
            // The receiver registered in onCreate is removed here, so the destroyed activity no
            // longer gets update broadcasts.
            broadcastManager.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1000 with an OK result reloads the list; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            loadClaims();
        }
    }

    private void setupTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("补偿");
        ((TextView) findViewById(R.id.top_other)).setText("新手指南");

        topLayout = findViewById(R.id.top_ll);
        topLayout.setVisibility(View.VISIBLE);
        topLayout.setOnClickListener(new TopOtherClickListener(this));

        findViewById(R.id.top_back).setOnClickListener(
                new HomeBackClickListener(this));

        // The badge defaults to shown: it is only created when the xmhz_claims_red_circle
        // preference is missing or true, otherwise badgeView stays null.
        boolean showRedPoints = PrefsManager.getInstance().getBoolean(
                "xmhz_claims_red_circle", true);
        if (showRedPoints) {
            badgeView = new BadgeView(this);
            badgeView.setTargetView(topLayout);
            badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            badgeView.setBadgeMargin(0, -6, 6, 0);
        }
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // The full-screen loading state is on from the start, which makes the first loadClaims
        // skip the progress dialog.
        loadingLayout.showLoading();

        swipeRefreshLayout = (XSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener2(this));

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ClaimsAdapter(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.xmhz_claims_call).setOnClickListener(this);
    }

    /**
     * 注册广播
     */
    private void registerUpdateReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_claims_update");
        updateReceiver = new ClaimsUpdateReceiver(this);
        // Paired with the unregister call in onDestroy.
        broadcastManager.registerReceiver(updateReceiver, filter);
    }

    /**
     * Posts at most one refresh at a time: while pendingRefresh is non-null further calls add
     * nothing, and the runnable runs 500 ms after posting.
     */
    final synchronized void scheduleRefresh() {
        if (pendingRefresh == null) {
            pendingRefresh = new RefreshRunnable(this);
            handler.postDelayed(pendingRefresh, 500);
        }
    }

    /**
     * 拨打客服电话
     */
    @Override
    public void onClick(View v) {
        EventTracker.onEvent(this, "0003");

        // The same number is placed into the dialog text and passed as the number to dial.
        Navigator.showCallDialog(this, getString(R.string.xmhz_claims_call, "4000-000-000"),
                "4000-000-000");
    }

    /**
     * 网络加载数据
     */
    final void loadClaims() {
        // A progress dialog is only shown when the full-screen loading view is hidden, a dialog
        // exists and it is not already visible, so a later reload never stacks two loading
        // indicators.
        if (!loadingLayout.isLoadingShown() && getProgressDialog() != null && !getProgressDialog().isShowing())
            showLoadingDialog();
        HttpRequest.getClaimsList(this, new ClaimsLoadCallback(this));
    }

    /**
     * 网络加载数据
     */
    private void loadClaimDetail(long listId) {
        showLoadingDialog();
        // Uses request type 1 with an empty card number, where the bank screen sends type 2 with a
        // number; the reply goes to ClaimDetailCallback.
        HttpRequest.submitClaimInfo(this, listId, 1, "", new ClaimDetailCallback(this));
    }

    class ClaimsAdapter extends RecyclerView.Adapter {
        private Activity activity;
        /**
         * Starts as an empty string and is handed unchanged to each right-button listener.
         */
        private String filterType = "";

        public ClaimsAdapter(Activity activity) {
            this.activity = activity;
        }

        public void setFilterType(String type) {
            filterType = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // Each holder gets the outer activity as its context, which the holder keeps only
            // weakly.
            return new ClaimsItemViewHolder(activity.getLayoutInflater()
                    .inflate(R.layout.xmhz_claims_item, parent, false),
                    XmhzClaimsHomeActivity.this);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ClaimsItemViewHolder itemViewHolder = (ClaimsItemViewHolder) holder;
            // The activity-wide leftTime is read at bind time, so a change only shows once the
            // item is bound again.
            itemViewHolder.bindItem(claimsList.get(position), filterType,
                    leftTime);
        }

        /**
         * True as soon as one claim has status -1 and isfastclaim 1; a null list counts as having
         * none.
         */
        public boolean hasPendingFastClaim() {
            if (claimsList != null) {
                for (CooperationClaimsListV2Entity note : claimsList) {
                    if (note.getStatus() == -1 && note.getIsfastclaim() == 1) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public int getItemCount() {
            return claimsList == null ? 0 : claimsList.size();
        }
    }

    static class ClaimsItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Held weakly so that a holder kept by the RecyclerView does not stop the activity from
         * being collected; bindItem returns early once the reference is cleared.
         */
        WeakReference<Context> contextRef;
        private TextView tabTwo;
        private TextView tabThree;
        private TextView licenseView;
        private LinearLayout detailLayout;
        private TextView tipsView;
        private TextView priceView;
        private View btnLine;
        private View btnLineVertical;
        private View btnLayout;
        private Button leftButton;
        private Button rightButton;
        private TextView statusView;
        private View fastMarkView;
        private View itemLayout;

        /**
         * 供外部监听器调用
         */
        static void requestRejectDialog(ClaimsItemViewHolder holder, long listId) {
            holder.showRejectDialog(listId);
        }

        public ClaimsItemViewHolder(View itemView, Context context) {
            super(itemView);
            contextRef = new WeakReference<Context>(context);

            tabTwo = (TextView) itemView.findViewById(R.id.tab_two);
            tabThree = (TextView) itemView.findViewById(R.id.tab_three);
            licenseView = (TextView) itemView
                    .findViewById(R.id.xmhz_claims_license);
            detailLayout = (LinearLayout) itemView
                    .findViewById(R.id.xmhz_claims_detail_layout);
            tipsView = (TextView) itemView.findViewById(R.id.xmhz_claims_tips);
            priceView = (TextView) itemView
                    .findViewById(R.id.xmhz_claims_price);
            btnLine = itemView.findViewById(R.id.xmhz_claims_btn_line);
            btnLineVertical = itemView.findViewById(R.id.xmhz_claims_btn_line_vertical);
            btnLayout = itemView
                    .findViewById(R.id.xmhz_claims_btn_layout);
            leftButton = (Button) itemView
                    .findViewById(R.id.xmhz_claims_left_btn);
            rightButton = (Button) itemView
                    .findViewById(R.id.xmhz_claims_right_btn);
            statusView = (TextView) itemView
                    .findViewById(R.id.xmhz_claims_status);
            fastMarkView = itemView.findViewById(R.id.xmhz_claims_fast_mark);
            itemLayout = itemView.findViewById(R.id.xmhz_claims_item_layout);
        }

        /**
         * Applies one claim to the row. The remaining time is the claim's lefttime minus the
         * activity offset, so 3600 - 600 gives 3000. For a status -1 fast claim with a non-empty
         * detail description, that time is clamped at 0 and appended to the tip text.
         */
        public void bindItem(CooperationClaimsListV2Entity model, String filterType, long leftTime) {
            if (contextRef.get() == null || model == null)
                return;
            leftTime = model.getLefttime() - leftTime;
            String tipTxt = "";
            if (!StringUtils.isEmpty(model.getDetailstatusdesc())) {
                tipTxt = model.getDetailstatusdesc();
                // The clamp only happens inside this branch, so updateStatusViews can still
                // receive a negative value when the description is empty; its checks treat that
                // the same as 0.
                if (model.getStatus() == -1 && model.getIsfastclaim() == 1) {
                    if (leftTime < 0)
                        leftTime = 0;
                    tipTxt += StringUtils.formatLeftTime(leftTime);
                }
            }

            updateStatusViews(model, leftTime);

            addDetailRows(model);

            licenseView.setText(model.getLicensenum());
            statusView.setText(model.getStatusdesc());

            tipsView.setText(tipTxt);
            priceView.setText(model.getDetailstatusdesc());
            String rightBtnTxt = "";
            // Statuses other than -1, 1, 4 and 5 leave the right button text empty.
            switch (model.getStatus()) {
                case -1:
                case 5:
                    rightBtnTxt = "拍照上传";
                    break;
                case 1:
                    rightBtnTxt = "接受补偿";
                    break;
                case 4:
                    rightBtnTxt = "重新拍照上传";
                    break;
            }

            rightButton.setText(rightBtnTxt);

            // New listeners are created on every bind, so a recycled row always acts on the claim
            // it currently shows.
            leftButton.setOnClickListener(new LeftButtonClickListener(this, model));

            rightButton.setOnClickListener(new RightButtonClickListener(this, model, filterType));

            itemLayout.setOnClickListener(new ItemClickListener(this, model));
        }

        private void updateStatusViews(final CooperationClaimsListV2Entity model, long leftTime) {
            // The two arrays are parallel: colorId 0, 1 and 2 pick the same position in both, for
            // the status background and the tip text color.
            int[] bgs = {R.drawable.xmhz_claims_status_red_bg,
                    R.drawable.xmhz_claims_status_orange_bg,
                    R.drawable.xmhz_claims_status_green_bg};
            int[] tipsColor = {R.color.xmhz_claims_red,
                    R.color.xmhz_claims_orange, R.color.colorPrimary};

            // Statuses not listed below keep index 0.
            int colorId = 0;
            switch (model.getStatus()) {
                case -1:
                    if (model.getIsfastclaim() == 1) {
                        colorId = 0;
                    } else {
                        colorId = 1;
                    }
                    break;
                case 0:
                case 20:
                case 2:
                case 10:
                    colorId = 1;
                    break;
                case 1:
                case 4:
                case 5:
                    colorId = 0;
                    break;
                case 3:
                    colorId = 2;
                    break;
            }
            statusView.setBackgroundResource(bgs[colorId]);
            statusView
                    .setVisibility(StringUtils.isEmpty(model.getStatusdesc()) ? View.GONE
                            : View.VISIBLE);

            // Tab two is highlighted for statuses 1, 2, 3, 10 and 20 and tab three for 3, 10 and
            // 20, but tab two is only visible on fast claims.
            setTabStyle(tabTwo, model.getStatus() == 1 || model.getStatus() == 2
                    || model.getStatus() == 3 || model.getStatus() == 10
                    || model.getStatus() == 20);
            setTabStyle(tabThree, model.getStatus() == 3
                    || model.getStatus() == 10
                    || model.getStatus() == 20);
            tabTwo.setVisibility(model.getIsfastclaim() == 1 ? View.VISIBLE
                    : View.GONE);

            // The tip shows only for statuses -1, 0, 4, 5, 10 and 20, and only when the detail
            // description is non-empty.
            tipsView.setVisibility((model.getStatus() != -1 && model.getStatus() != 0
                    && model.getStatus() != 4 && model.getStatus() != 5
                    && model.getStatus() != 10
                    && model.getStatus() != 20) || StringUtils.isEmpty(model.getDetailstatusdesc()) ? View.GONE : View.VISIBLE);
            tipsView.setTextColor(ContextCompat.getColor(contextRef.get(), tipsColor[colorId]));

            // The separator and the button bar share one condition: status 1, 4 or 5, or status -1
            // on a fast claim.
            btnLine.setVisibility((model.getStatus() == 1 || model.getStatus() == 4
                    || model.getStatus() == 5 || (model.getStatus() == -1 && model
                    .getIsfastclaim() == 1)) ? View.VISIBLE : View.GONE);
            btnLayout
                    .setVisibility((model.getStatus() == 1 || model.getStatus() == 4
                            || model.getStatus() == 5 || (model.getStatus() == -1 && model
                            .getIsfastclaim() == 1)) ? View.VISIBLE : View.GONE);

            leftButton.setVisibility(model.getStatus() == 1 ? View.VISIBLE : View.GONE);

            int textColor;
            // For example, status -1 with leftTime 0 gets the secondary color and canClickRight is
            // false, while with leftTime 120 it gets colorPrimary and stays clickable. Status 5 is
            // always greyed and disabled.
            if ((leftTime <= 0 && model.getStatus() == -1) || model.getStatus() == 5) {
                textColor = R.color.secondary_text_color;
            } else if (model.getStatus() == 1) {
                textColor = R.color.xmhz_claims_orange;
            } else {
                textColor = R.color.colorPrimary;
            }
            rightButton.setTextColor(ContextCompat.getColor(contextRef.get(), textColor));

            boolean canClickRight = (leftTime > 0 || model.getStatus() != -1) && model.getStatus() != 5;
            rightButton.setEnabled(canClickRight);

            btnLineVertical.setVisibility(model.getStatus() == 1 ? View.VISIBLE : View.GONE);

            // The price line needs both a status of 1, 2 or 3 and a non-empty detail description.
            priceView.setVisibility((model.getStatus() == 1 || model.getStatus() == 2
                    || model.getStatus() == 3) && !StringUtils.isEmpty(model.getDetailstatusdesc()) ? View.VISIBLE : View.GONE);

            fastMarkView.setVisibility(model.getIsfastclaim() == 1 ? View.VISIBLE : View.GONE);

            // Only fast claims make the whole item clickable.
            itemLayout.setEnabled(model.getIsfastclaim() == 1);
        }

        private void setTabStyle(TextView view, boolean isSelected) {
            if (view != null) {
                view.setBackgroundResource(isSelected ? R.drawable.xmhz_order_detail_state_selected
                        : R.drawable.xmhz_order_detail_state_normal);
                view.setTextColor(ContextCompat.getColor(contextRef.get(),
                        isSelected ? R.color.white : R.color.secondary_text_color));
            }
        }

        /**
         * 处理理赔详细
         */
        private void addDetailRows(CooperationClaimsListV2Entity model) {
            // Rows from a previous bind are removed first, because the holder is reused for other
            // claims.
            detailLayout.removeAllViews();
            if (model.getDetailinfo() != null) {
                // Each map entry becomes one key/value row; the order within a map follows HashMap
                // iteration, which is not insertion order.
                for (HashMap<String, String> detail : model.getDetailinfo()) {
                    final Set<Map.Entry<String, String>> entry = detail.entrySet();
                    if (entry != null) {
                        for (Map.Entry<String, String> dentry : entry) {
                            if (dentry != null) {
                                // Inflated without a parent, so the layout parameters in the row's
                                // XML are not applied; the 10 dp top padding provides the spacing
                                // between rows.
                                View row = LayoutInflater.from(contextRef.get())
                                        .inflate(R.layout.xmhz_claims_detail_item, null);
                                row.setPadding(0, DensityUtils.dp(10), 0, 0);
                                TextView detailKey = (TextView) row
                                        .findViewById(R.id.xmhz_claims_detail_key_tv);
                                TextView detailVal = (TextView) row
                                        .findViewById(R.id.xmhz_claims_detail_value_tv);
                                detailKey.setText(dentry.getKey().toString());
                                detailVal.setText(dentry.getValue().toString());

                                detailLayout.addView(row);
                            }
                        }
                    }
                }
            }
        }

        /**
         * 申请拒绝提示
         */
        private void showRejectDialog(final long listid) {
            // The dialog is skipped once the activity context has been released.
            if (contextRef.get() != null)
                new AlertDialog.Builder(contextRef.get(),
                        R.style.XMDD_AlertDialog_Theme_Orange)
                        .setIcon(R.drawable.alert_tips_icon)
                        .setTitle(R.string.tips)
                        .setMessage("如出现价格不满意等原因造成不愿接受补偿，可进行拒绝补偿的操作，拒绝后客服会与您取得联系，并做进一步沟通")
                        .setPositiveButton("确认拒绝",
                                new RejectConfirmListener(this, listid))
                        .setNegativeButton("取消", new RejectCancelListener(this)).show();
        }
    }
}
