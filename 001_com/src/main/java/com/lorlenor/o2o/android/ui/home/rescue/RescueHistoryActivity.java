/*
 * Shows a user's rescue records, or assist records when the type is 2, as a paged list with
 * pull-to-refresh. The type comes from the intent extras under the TAG key, and saved state
 * overrides it. loadPage(0) fetches the first page, and loadMore fetches later pages by the stored
 * cursor. The adapter, loadMore and onLoadFinished read the shared fields rescueList, cursorId,
 * hasMore and firstLoad, while the page callback receives this activity and the direction it was
 * issued with. Tapping a completed row opens the comment screen with request code 1000, and a
 * result carrying comment=true reloads the list from the first page.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.RescueHistoryEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.widget.DividerItemDecoration;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RescueHistoryActivity extends BaseActivity {
    public static final String TAG = RescueHistoryActivity.class.getSimpleName();

    LoadingEmptyLayout loadingLayout;
    XSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    HeaderFooterAdapter adapter;

    /**
     * The adapter binds rows by index into this list, and a null list shows as an empty list.
     */
    ArrayList<RescueHistoryEntity> rescueList;
    /**
     * Paging cursor passed to loadPage as its direction. Zero means the first page, and loadMore
     * never issues a request with zero.
     */
    long cursorId = 0;

    /**
     * While this stays true, a failed first-page load replaces the screen with a full error view
     * instead of leaving an empty list.
     */
    boolean firstLoad = true;
    /**
     * When false, loadMore shows the end-of-list footer instead of requesting another page.
     */
    boolean hasMore = false;

    /**
     * A value of 2 selects the assist titles and the assist-only row behaviour. Any other value
     * gets the rescue behaviour.
     */
    int historyType = 1;

    private View.OnClickListener retryListener = new RetryClickListener(this);
    private View.OnClickListener footerRetryListener = new FooterRetryClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_history);

        restoreType(savedInstanceState);
        setupTopBar();
        initViews();
        // Direction 0 requests the first page.
        loadPage(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAG, historyType);
    }

    private void restoreType(Bundle savedInstanceState) {
        // Extras are applied first and saved state overrides them. A missing key yields 0, which
        // this code treats like 1: the rescue title, with no appointment time or cancel button.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            historyType = bundle.getInt(TAG, 0);
        if (savedInstanceState != null)
            historyType = savedInstanceState.getInt(TAG, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 matches the one the adapter's click handler passes to
        // startRescueComment. The list reloads only when the result says a comment was made.
        if (requestCode == 1000 && data != null) {
            boolean needRefresh = data.getBooleanExtra("comment", false);
            if (needRefresh)
                loadPage(0);
        }
    }

    //====初始化view====
    private void setupTopBar() {
        String title = historyType == 2 ? "协办记录" : "救援记录";
        ((TextView) findViewById(R.id.top_title)).setText(title);
        findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener(this));
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        refreshLayout = (XSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // This local adapter shadows the field. It is wrapped in HeaderFooterAdapter, and the
        // wrapper is the object stored in the field and set on the RecyclerView.
        RescueAdapter adapter = new RescueAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        this.adapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(this.adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }
    //====END====

    class RescueItemHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView stateText;
        private ImageView phoneIcon;
        private TextView serviceNameText;
        private TextView carNameText;
        private TextView commentButton;
        private TextView appointTimeText;

        public RescueItemHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.rescue_date_tv);
            stateText = (TextView) itemView.findViewById(R.id.rescue_state_tv);
            // phoneIcon receives the service-type icon chosen in onBindViewHolder.
            phoneIcon = (ImageView) itemView.findViewById(R.id.rescue_phone_iv);
            serviceNameText = (TextView) itemView.findViewById(R.id.rescue_service_name_tv);
            carNameText = (TextView) itemView.findViewById(R.id.rescue_car_name_tv);
            commentButton = (TextView) itemView.findViewById(R.id.rescue_comment_btn);
            appointTimeText = (TextView) itemView.findViewById(R.id.appoint_time_tv);
        }
    }

    //=====Adapter=====
    class RescueAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        Drawable dateIcon;
        Drawable towingIcon;
        Drawable pumpIcon;
        Drawable tireIcon;
        Drawable coIcon;

        /**
         * 构造函数
         */
        RescueAdapter(Context context) {
            // Icons are built once per adapter and shared by all rows. The three service icons are
            // 35dp in rescue orange, the fallback icon uses the primary colour, and the date icon
            // is 12dp gray.
            int color = ContextCompat.getColor(context, R.color.rescue_orange);
            dateIcon = new IconDrawable(context,
                    IconFontCatalog.IconFont.xmd_rescue_date)
                    .color(ContextCompat.getColor(context, R.color.rescue_date_gray)).sizeDp(12);
            towingIcon = new IconDrawable(context,
                    IconFontCatalog.IconFont.xmd_rescue_towing)
                    .color(color).sizeDp(35);
            pumpIcon = new IconDrawable(context,
                    IconFontCatalog.IconFont.xmd_rescue_pump_electrical)
                    .color(color).sizeDp(35);
            tireIcon = new IconDrawable(context, IconFontCatalog.IconFont.xmd_rescue_tire_change)
                    .color(color).sizeDp(35);
            coIcon = new IconDrawable(context, IconFontCatalog.IconFont.xmd_co)
                    .color(ContextCompat.getColor(context, R.color.colorPrimary)).sizeDp(35);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new RescueItemHolder(getLayoutInflater().inflate(R.layout.rescue_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rvHolder, int position) {
            RescueItemHolder holder = (RescueItemHolder) rvHolder;
            RescueHistoryEntity item = rescueList.get(position);
            holder.dateText.setCompoundDrawablesWithIntrinsicBounds(dateIcon, null, null, null);
            // Types 1, 2 and 3 map to the towing, pump and tire icons. Any other type gets the
            // fallback icon.
            if (item.getType() == 1) {
                holder.phoneIcon.setImageDrawable(towingIcon);
            } else if (item.getType() == 2) {
                holder.phoneIcon.setImageDrawable(pumpIcon);
            } else if (item.getType() == 3) {
                holder.phoneIcon.setImageDrawable(tireIcon);
            } else {
                holder.phoneIcon.setImageDrawable(coIcon);
            }

            // Branch order matters. Commentstatus 1 wins whatever the rescue status is, and
            // commentstatus 0 with rescuestatus 3 shows the orange comment prompt. Example:
            // commentstatus 0, rescuestatus 2 and historyType 2 fall through to "已申请" with a gray
            // cancel button. Every branch sets the button's visibility because holders are
            // recycled.
            if (item.getCommentstatus() == 1) {
                holder.stateText.setText("已完成");
                holder.commentButton.setTextColor(ContextCompat.getColor(RescueHistoryActivity.this, R.color.common_tx_black_light));
                holder.commentButton.setText("已评价");
                holder.commentButton.setBackgroundResource(R.drawable.shape_gray_round_white_bg);
                holder.commentButton.setVisibility(View.VISIBLE);
            } else if (item.getCommentstatus() == 0 && item.getRescuestatus() == 3) { // 已完成 未评价
                holder.stateText.setText("已完成");
                holder.commentButton.setTextColor(ContextCompat.getColor(RescueHistoryActivity.this, R.color.rescue_orange));
                holder.commentButton.setText("去评价");
                holder.commentButton.setBackgroundResource(R.drawable.shape_orange_round_white_bg);
                holder.commentButton.setVisibility(View.VISIBLE);
            } else if (item.getRescuestatus() == 2) {
                holder.stateText.setText("已申请");
                if (historyType == 2) {
                    holder.commentButton.setText("取消");
                    holder.commentButton.setTextColor(ContextCompat.getColor(RescueHistoryActivity.this, R.color.common_tx_black_light));
                    holder.commentButton.setBackgroundResource(R.drawable.shape_gray_round_white_bg);
                    holder.commentButton.setVisibility(View.VISIBLE);
                } else {
                    holder.commentButton.setVisibility(View.GONE);
                }
            } else if (item.getRescuestatus() == 4) {
                holder.stateText.setText("已取消");
                holder.commentButton.setVisibility(View.GONE);
            } else if (item.getRescuestatus() == 5) {
                holder.stateText.setText("处理中");
                holder.commentButton.setVisibility(View.GONE);
            } else {
                // Unrecognised statuses clear the text so a recycled row does not keep a previous
                // row's state.
                holder.stateText.setText("");
                holder.commentButton.setVisibility(View.GONE);
            }

            holder.serviceNameText.setText(item.getServicename());
            holder.dateText.setText(StringUtils.unixTimestampToOriTime(item.getApplytime()));
            holder.carNameText.setText(getString(R.string.rescue_car_name, item.getLicencenumber()));
            // Every row gets the adapter as its click listener. The adapter's onClick only acts on
            // completed rows.
            holder.itemView.setOnClickListener(this);

            if (historyType == 2) {
                holder.appointTimeText.setVisibility(View.VISIBLE);
                holder.appointTimeText.setText(
                        getString(R.string.co_appoint_time, StringUtils.format(item.getAppointtime(), "yyyy.MM.dd")));
                // In assist history the button's listener depends on the status. A pending
                // application gets a cancel listener for this item, and other statuses get a
                // listener holding the holder. In rescue history no button listener is set here.
                if (item.getRescuestatus() == 2)
                    holder.commentButton.setOnClickListener(new CancelApplyListener(this, item));
                else
                    holder.commentButton.setOnClickListener(new HolderClickListener(this, holder));
            } else {
                holder.appointTimeText.setVisibility(View.GONE);
            }

            // This is the same condition as the two comment branches and onClick, so only rows
            // that react to a tap get the pressable background.
            if (item.getCommentstatus() == 1 || (item.getCommentstatus() == 0 && item.getRescuestatus() == 3)) {
                holder.itemView.setBackgroundResource(R.drawable.btn_box_white_bg);
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(RescueHistoryActivity.this, R.color.white));
            }
        }

        @Override
        public int getItemCount() {
            return rescueList == null ? 0 : rescueList.size();
        }

        @Override
        public void onClick(View v) {
            // During a layout change the holder can report NO_POSITION, and the click is then
            // ignored rather than indexing the list.
            int pos = recyclerView.getChildViewHolder(v).getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
                return;
            RescueHistoryEntity item = rescueList.get(pos);
            // The analytics event id depends on whether this is rescue history (type 1) or any
            // other type.
            if (item.getCommentstatus() == 1) {
                if (historyType == 1)
                    MobclickAgent.onEvent(RescueHistoryActivity.this, "rp705-2");
                else
                    MobclickAgent.onEvent(RescueHistoryActivity.this, "rp804-3");
                // Already-commented items open the comment screen with mode 2, and completed
                // uncommented ones with mode 1. Both use request code 1000 so onActivityResult can
                // refresh the list.
                Navigator.startRescueComment(RescueHistoryActivity.this, 2, item, 1000);
            } else if (item.getCommentstatus() == 0
                    && item.getRescuestatus() == 3) {
                if (historyType == 1)
                    MobclickAgent.onEvent(RescueHistoryActivity.this, "rp705-1");
                else
                    MobclickAgent.onEvent(RescueHistoryActivity.this, "rp804-2");
                Navigator.startRescueComment(RescueHistoryActivity.this, 1, item, 1000);
            }
        }
    }
    //====END====

    //取消协办活动请求
    void cancelRescue(int rescueId) {
        // The progress HUD is shown before the request, and CancelCallback receives this activity.
        showHUD();
        InsuranceApi.cancelAssist(this, rescueId, new CancelCallback(this));
    }

    //分页加载数据方法
    void loadPage(long direction) {
        // The direction is stored in the callback, so the response can be handled as a first-page
        // load (0) or as an appended page.
        InsuranceApi.getRescueHistory(this, direction, historyType, new PageCallback(this, direction));
    }

    //====加载更多====
    final void loadMore() {
        // This guard stops a second page request while the footer already shows the loading state.
        if (LoadingFooterUtil.getFooterState(recyclerView) == LoadingFooter.FooterState.Loading) {
            Logger.debug(TAG, "正在加载更多...");
            return;
        }

        if (hasMore) {
            // With hasMore true but a zero cursor nothing happens, so loadMore never reloads the
            // first page.
            if (cursorId != 0) {
                LoadingFooterUtil.setFooterState(this, recyclerView, 10, LoadingFooter.FooterState.Loading, null);
                loadPage(cursorId);
            }
        } else {
            LoadingFooterUtil.setFooterState(this, recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
        }
    }
    //====END====

    //加载失败更新UI
    void onLoadFinished(long direction) {
        // The refresh spinner is stopped for both first-page and later-page failures.
        refreshLayout.setRefreshing(false);

        // A first-page failure shows the full error view only before any successful load, so a
        // failed pull-to-refresh keeps the current list. A failure on a later page shows a retry
        // footer instead.
        if (direction == 0) {
            if (firstLoad) {
                String title = historyType == 2 ? "协办记录" : "救援记录";
                loadingLayout.showError(getString(R.string.network_server_failed_unavailable, title),
                        retryListener);
            }
        } else {
            LoadingFooterUtil.setFooterState(this, recyclerView, 10, LoadingFooter.FooterState.NetWorkError, footerRetryListener);
        }
    }

    //取消提示
    void confirmCancel(final int rescueId) {
        // The positive button passes this rescue id to CancelConfirmListener. The negative button
        // has no listener and only dismisses the dialog.
        new AlertDialog.Builder(this,
                R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon)
                .setTitle(R.string.tips)
                .setMessage("您确定要取消本次协办吗？")
                .setPositiveButton("确定", new CancelConfirmListener(this, rescueId))
                .setNegativeButton("取消", null)
                .show();
    }
}
