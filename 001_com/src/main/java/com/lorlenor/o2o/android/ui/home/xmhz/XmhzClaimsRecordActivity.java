/*
 * Shows the compensation records for one claim id. onCreate reads the id from saved state or the
 * intent extras, then builds the top bar and the list, then asks InsuranceApi for the records when
 * the user is logged in; otherwise it shows an empty message. RecordAdapter.setRecords replaces
 * the adapter's list, and each RecordViewHolder fills its row's text, colours and fee text. The
 * claim id is saved and restored under the same key, className.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CooperationClaimsListEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LabelImageView;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XmhzClaimsRecordActivity extends BaseActivity {

    /**
     * Serves as the Bundle key for both the incoming extra and the saved instance state.
     */
    public static final String className = XmhzClaimsRecordActivity.class.getSimpleName();

    LoadingEmptyLayout loadingEmptyLayout;

    /**
     * Built once when the activity is constructed and handed to showError, so the error view gets
     * a retry action.
     */
    private View.OnClickListener retryListener = new RetryClickListener(this);

    XSwipeRefreshLayout swipeRefreshLayout;
    RecordAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Holds -1 when the bundle lacks the key.
     */
    private long claimId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readExtras(savedInstanceState);

        // readExtras may already have called finish(); this check skips layout and loading in that
        // case.
        if (!isFinishing()) {
            setContentView(R.layout.activity_xmhz_claim_records);

            initTopBar();
            initViews();

            loadRecords();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that readExtras reads, so a recreated activity gets the id back
        // without needing the intent.
        outState.putLong(className, claimId);
    }

    /**
     * 获取相应的数据内容
     */
    private void readExtras(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        // Saved state takes priority; the intent extras are used only on a fresh start.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            // A bundle without the key still proceeds, and the request is then made with -1.
            claimId = bundle.getLong(className, -1);
        } else {
            // Reached only when there is neither saved state nor intent extras.
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        }
    }

    private void initTopBar(){
        ((TextView)findViewById(R.id.top_title)).setText("补偿记录");
        ((TextView)findViewById(R.id.top_other)).setText("联系客服");
        findViewById(R.id.top_back).setOnClickListener(new RecordBackClickListener(this));
        // The right-hand area is made visible and given the contact listener.
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.top_ll).setOnClickListener(new ContactClickListener(this));
    }

    private void initViews() {
        loadingEmptyLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // The loading state covers the list until a result, an empty message or an error replaces
        // it.
        loadingEmptyLayout.showLoading();

        swipeRefreshLayout = (XSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new RecordRefreshListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Package-visible rather than private, so other classes in this package can trigger a reload.
     */
    final void loadRecords() {
        // When the user is not logged in, no request is sent and the empty message is shown at
        // once.
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            InsuranceApi.getClaimsRecords(this, claimId, new RecordsCallback(this));
        } else {
            loadingEmptyLayout.showEmpty("暂无补偿记录");
        }
    }

    /**
     * Stops the pull-to-refresh spinner before showing the error, so the spinner does not keep
     * running over the error view.
     */
    final void showLoadFailed() {
        swipeRefreshLayout.setRefreshing(false);
        loadingEmptyLayout.showError(getString(R.string.network_server_failed_unavailable, "补偿记录"), retryListener);
    }

    class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<CooperationClaimsListEntity> records = new ArrayList<>();

        public RecordAdapter() {}

        /**
         * Copies the entries into the adapter's own list instead of keeping the caller's list.
         * notifyDataSetChanged then redraws every row.
         */
        public void setRecords(List<CooperationClaimsListEntity> records) {
            this.records.clear();
            this.records.addAll(records);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new RecordViewHolder(XmhzClaimsRecordActivity.this.getLayoutInflater().inflate(R.layout.xmhz_claims_records_item, parent, false), XmhzClaimsRecordActivity.this);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((RecordViewHolder)holder).bind(records.get(position));
        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }
    }

    private static class RecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the activity without keeping it reachable after it is destroyed.
         */
        private WeakReference<Context> contextRef;

        TextView licenseText, dateText, contentText, resultText, priceText;
        LabelImageView stateLabel;

        public RecordViewHolder(View itemView, Context context) {
            super(itemView);
            this.contextRef = new WeakReference<Context>(context);

            licenseText = (TextView) itemView.findViewById(R.id.item_licence);
            dateText = (TextView) itemView.findViewById(R.id.item_tv_date);
            stateLabel = (LabelImageView) itemView.findViewById(R.id.item_tv_state);
            contentText = (TextView)itemView. findViewById(R.id.item_tv_content);
            resultText  = (TextView)itemView.findViewById(R.id.item_tv_result);
            priceText  = (TextView)itemView.findViewById(R.id.item_tv_price);
        }

        private void bind(CooperationClaimsListEntity entity) {
            // If the context has been collected, the row keeps whatever it showed before.
            if (contextRef.get() != null) {
                dateText.setText(entity.getLstupdatetime());
                stateLabel.setLabelText(entity.getStatusdesc());
                licenseText.setText(entity.getLicensenum());
                // Picks the colour from detailstatus. For example, 2 gives orange for both the
                // label and the result text, while 3 or more gives colorPrimary.
                if(entity.getDetailstatus()<3){
                    stateLabel.setLabelBackgroundColor(ContextCompat.getColor(contextRef.get(),R.color.orange));
                    resultText.setTextColor((ContextCompat.getColor(contextRef.get(),R.color.orange)));
                }else {
                    stateLabel.setLabelBackgroundColor((ContextCompat.getColor(contextRef.get(),R.color.colorPrimary)));
                    resultText.setTextColor((ContextCompat.getColor(contextRef.get(),R.color.colorPrimary)));
                }
                contentText.setText(contextRef.get().getString(R.string.xmhz_claims_record_des,entity.getAccidentdesc()));
                resultText.setText(entity.getDetailstatusdesc());
                // A fee of 0 or below shows the placeholder text instead of a formatted price.
                String price = entity.getClaimfee() > 0 ? StringUtils.formatPrice(entity.getClaimfee()) : "待估价";
                SpannableString string = new SpannableString(contextRef.get().getString(R.string.xmhz_fee, price));
                // Only the first three characters of the formatted fee string get the fixed 12dp
                // size. The string must be at least three characters long, or setSpan throws.
                string.setSpan(new AbsoluteSizeSpan(DensityUtils.dp(12f)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText.setText(string);
            }
        }
    }
}
