/*
 * Shows a paged list of refuel records with a summary header above them. onCreate builds the title
 * bar and views, then asks InsuranceApi for the first page with lastId 0. Each request carries its
 * lastId into a RecordsCallback. The fields lastId, firstPage, hasMore and records are the shared
 * paging state that loadMore, the error and empty handlers and the adapter read. A failed page
 * goes to onRecordsLoaded, which shows either a full-screen error or a footer error depending on
 * which page failed. showSummary writes the totals into the header row.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.GasChargeEntity;
import com.lorlenor.o2o.android.httprsp.UserGasChargeHisGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.widget.DividerItemDecoration;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

/**
 * Description : 加油记录
 */
public class RefuelRecordActivity extends BaseActivity {

    /**
     * Assigned in initViews. Every method below that touches these views relies on initViews
     * having run first.
     */
    LoadingEmptyLayout loadingLayout;
    XSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Wraps the record adapter so the summary header row can sit above the records.
     */
    HeaderFooterAdapter headerAdapter;
    private RecordAdapter adapter;

    private static final String TAG = RefuelRecordActivity.class.getSimpleName();
    /**
     * The header's text view, kept so showSummary can refill it without searching the header
     * again.
     */
    private TextView headText;

    /**
     * Views are built before the first request so that whatever the request's callback does with
     * them finds them in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuel_record);
        initTitleBar();
        initViews();
        requestRecords(lastId);
    }

    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.top_title);
        titleTv.setText("加油记录");
        View backView = findViewById(R.id.top_back);
        backView.setOnClickListener(new BackClickListener(this));
        // The title bar's right-hand area is hidden but still takes up its space.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
    }

    /**
     * Sets up the loading overlay, pull-to-refresh, the list with a header and dividers, and the
     * scroll and header-click listeners; nothing is fetched here.
     */
    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // The overlay stays on loading until the first page's outcome replaces it.
        loadingLayout.showLoading();
        refreshLayout = (XSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        adapter = new RecordAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        headerAdapter = new HeaderFooterAdapter(adapter);
        // With a null root, the inflated header gets no layout params from its XML.
        View headerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.refuel_record_item_fix_top, null, false);
        headText = (TextView) headerView.findViewById(R.id.refuel_record_head);
        // The header is given full-width params explicitly, so it spans the list instead of
        // wrapping its content.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        headerAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.addOnScrollListener(new ScrollListener(RefuelRecordActivity.this));

        headerView.setOnClickListener(new HeadClickListener(this));

    }

    /**
     * Paging cursor; 0 means the first page, and it is also the value onCreate passes on its first
     * request.
     */
    long lastId = 0;
    boolean firstPage = true;
    boolean hasMore = false;
    /**
     * Stays null until records are set elsewhere; the adapter and showEmptyState treat null as an
     * empty list.
     */
    ArrayList<GasChargeEntity> records = null;

    /**
     * Guards the next-page request in three steps: a footer already loading only logs, no more
     * pages shows the end footer, and otherwise a request is made only when lastId is non-zero.
     */
    final void loadMore() {
        LoadingFooter.FooterState footerState = LoadingFooterUtil.getFooterState(recyclerView);
        if (footerState == LoadingFooter.FooterState.Loading) {
            Logger.debug(TAG, "正在加载更多...");
        } else {
            if (!hasMore) {
                LoadingFooterUtil.setFooterState(this, recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
            } else {
                // A cursor of 0 would re-request the first page, so this branch skips it and
                // leaves the footer unchanged.
                if (lastId != 0) {
                    LoadingFooterUtil.setFooterState(this, recyclerView, 10, LoadingFooter.FooterState.Loading, null);
                    requestRecords(lastId);
                }
            }
        }
    }

    /**
     * The lastId passed in is handed to the callback as well, so the response can tell which page
     * it answers.
     */
    void requestRecords(long lastId) {
        InsuranceApi.getGasChargeHistory(this, lastId, new RecordsCallback(this, lastId));
    }

    /**
     * Fills the header from the response: the charge total is passed as is and the coupon total is
     * formatted as a price, both into one string resource.
     */
    void showSummary(UserGasChargeHisGetRsp response) {
        String format = getString(R.string.refuel_record_fix_top, response.getCharegetotal(), StringUtils.formatPrice(response.getCouponedtotal()));
        Spannable sp = new SpannableString(format);
        // text before the first full-width comma is drawn smaller than the rest
        String[] split = sp.toString().split("，");
        // Sizes are in dp because the span's second argument is true.
        sp.setSpan(new AbsoluteSizeSpan(12, true), 0, split[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The comma itself falls in this 14dp span. For "AB，CD", split[0] has length 2, so the
        // spans cover 0–2 and 2–5. With no comma, split[0] is the whole text and this span is
        // empty.
        sp.setSpan(new AbsoluteSizeSpan(14, true), split[0].length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headText.setText(sp);
    }

    /**
     * Handles a failed page request; the parameter hides the lastId field.
     */
    void onRecordsLoaded(long lastId) {
        refreshLayout.setRefreshing(false);
        if (lastId == 0) { // first page
            // After the first page has loaded, a failed refresh of it only stops the spinner and
            // keeps the list as it is.
            if (firstPage) {
                loadingLayout.showError(getString(R.string.network_server_failed_unavailable, "加油记录"), retryListener);
            }
        } else {
            // A failed later page keeps the list visible and turns the footer into a retry
            // control.
            LoadingFooterUtil.setFooterState(this, recyclerView, 10, LoadingFooter.FooterState.NetWorkError, footerRetryListener);
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so both listeners exist whenever
     * the error paths use them.
     */
    private View.OnClickListener retryListener = new RetryListener(this);
    private View.OnClickListener footerRetryListener = new FooterRetryListener(this);

    /**
     * Content is shown only when at least one record exists; null and empty both lead to the empty
     * message.
     */
    final void showEmptyState() {
        if (records != null && records.size() != 0) {
            loadingLayout.showContent();
        } else {
            loadingLayout.showEmpty("您还没有加油记录");
        }
    }

    /**
     * Binds records directly by position; the header row is managed by the wrapping
     * HeaderFooterAdapter.
     */
    class RecordAdapter extends RecyclerView.Adapter {

        class RecordViewHolder extends RecyclerView.ViewHolder {
            public TextView timeText;
            public ImageView companyIcon;
            public TextView cardNumberText;
            public TextView moneyText;
            public TextView payMoneyText;
            public TextView statusText;
            private View installmentLayout;
            private TextView currentMonthText;
            private TextView monthCountText;

            public RecordViewHolder(View itemView) {
                super(itemView);
                timeText = (TextView) itemView.findViewById(R.id.record_time);
                companyIcon = (ImageView) itemView.findViewById(R.id.refuel_company_icon);
                cardNumberText = (TextView) itemView.findViewById(R.id.record_card_number);
                moneyText = (TextView) itemView.findViewById(R.id.record_money);
                payMoneyText = (TextView) itemView.findViewById(R.id.record_pay_money);
                statusText = (TextView) itemView.findViewById(R.id.record_pay_status);
                installmentLayout = itemView.findViewById(R.id.fq_month);
                currentMonthText = (TextView) itemView.findViewById(R.id.refuel_current_month);
                monthCountText = (TextView) itemView.findViewById(R.id.refuel_month_count);
            }

            /**
             * Fills one row. A null entity leaves the views exactly as they were last bound.
             */
            public void bind(GasChargeEntity entity) {
                if (entity != null) {
                    timeText.setText(StringUtils.unixTimestampToOriTime(entity.getPayedtime()));
                    // Card type 2 selects one company icon; every other value, including 0,
                    // selects the other.
                    int icon = getCompanyIcon(entity.getCardtype());
                    companyIcon.setImageResource(icon);
                    cardNumberText.setText(StringUtils.separateBankCardNumber(entity.getGascardno()));
                    // The charge amount is cast to float before formatting; the pay amount is
                    // passed unchanged.
                    moneyText.setText(getString(R.string.pay_price,
                            StringUtils.formatPrice((float) entity.getChargemoney())));
                    payMoneyText.setText(getString(R.string.pay_price,
                            StringUtils.formatPrice(entity.getPaymoney())));
                    statusText.setText(entity.getStatusdesc());
                    // The installment row is shown only when both the period and the month count
                    // are non-zero. For example, period 3 of months 12 shows "3" and "12"; if
                    // either is 0, the row is hidden.
                    if (entity.getFqjymonths() != 0 && entity.getFqjyperiod() != 0) {
                        installmentLayout.setVisibility(View.VISIBLE);
                        currentMonthText.setText(String.valueOf(entity.getFqjyperiod()));
                        monthCountText.setText(String.valueOf(entity.getFqjymonths()));
                        // A new listener is set on each bind, so a recycled row never keeps the
                        // click target of its earlier record.
                        itemView.setOnClickListener(new InstallmentClickListener(this));
                    } else {
                        installmentLayout.setVisibility(View.GONE);
                        itemView.setOnClickListener(new RecordClickListener(this));
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordViewHolder(getLayoutInflater().inflate(R.layout.refuel_record_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            // Indexes records without a null check; getItemCount returns 0 while records is null,
            // so no bind is asked for then.
            GasChargeEntity entity = records.get(position);
            recordViewHolder.bind(entity);
        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }

        private int getCompanyIcon(int cardType) {
            return (cardType == 2) ? R.drawable.refuel_cnpc_icon_small : R.drawable.refuel_sinopec_icon_small;
        }
    }
}
