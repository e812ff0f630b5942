/*
 * Shows the detail page of one contract order, whose id comes from the launch intent or from saved
 * state, after fetching it through InsuranceApi. When the loaded order is stored in contractOrder,
 * refreshViews redraws everything from it: the three-step status buttons, the customer and price
 * fields, two RecyclerView lists (insurance items and notes) and an optional compulsory-insurance
 * block. Clicks then read the same contractOrder to open the payment flow, open the pay-result
 * page, start sharing, or show a call dialog. onCreate must finish its setup before the order
 * arrives, and the local broadcast receiver it registers is removed again in onDestroy.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.ContractOrderEntity;
import com.lorlenor.o2o.android.entity.InsNoteEntity;
import com.lorlenor.o2o.android.entity.InsuranceListEntity;
import com.lorlenor.o2o.android.entity.XmhzInsOrderEntity;
import com.lorlenor.o2o.android.entity.XmhzPayResultEntity;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.CheckedButton;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * Besides its own views, the activity relies on BaseShareActivity for loadShareInfo and
 * shareWithDefaults, both called here with the code 11.
 */
public class XmhzOrderDetailActivity extends BaseShareActivity implements View.OnClickListener {
    public static final String TAG = XmhzOrderDetailActivity.class.getSimpleName();

    private CheckedButton waitStateButton;
    private CheckedButton paidStateButton;
    private CheckedButton sendPolicyStateButton;
    /**
     * Left package-private, like submitButton, contractOrder and refreshViews, so they are visible
     * to other classes in this package.
     */
    LoadingEmptyLayout loadingLayout;
    TextView submitButton;

    private InsuranceAdapter insuranceAdapter;
    private NoteAdapter noteAdapter;

    /**
     * Null until the detail request has delivered an order; the submit, address and back handlers
     * read it, and every refresh method dereferences it.
     */
    ContractOrderEntity contractOrder;
    private GroupEntityParcelable groupEntity;
    private long contractId;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver orderTypeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that a missing bundle can end the activity before any
        // layout is inflated.
        loadExtras(savedInstanceState);
        // loadExtras calls finish() when there is no bundle; returning here skips layout, loading
        // and receiver registration, which is why onDestroy null-checks the broadcast manager.
        if (isFinishing()) return;
        setContentView(R.layout.activity_cooperation_order_detail);
        initTitleBar();
        initViews();
        loadOrderDetail();

        registerOrderTypeReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key and parcelable tag that loadExtras reads, so a recreated activity
        // reloads the same order.
        outState.putLong("extra_contract_id", contractId);
        if (groupEntity != null) {
            outState.putParcelable(GroupEntityParcelable.TAG, groupEntity);
        }
    }

    private void loadExtras(Bundle savedInstanceState) {
        // A saved-state bundle takes priority over the intent extras because it holds the values
        // written by onSaveInstanceState; if the key is absent, Bundle.getLong gives 0.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            contractId = bundle.getLong("extra_contract_id");
            groupEntity = bundle.getParcelable(GroupEntityParcelable.TAG);
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void registerOrderTypeReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Only this one action is delivered; how it affects the page depends on OrderTypeReceiver,
        // which is built with a reference to this activity.
        filter.addAction("xmhz_action_order_type_update");
        orderTypeReceiver = new OrderTypeReceiver(this);
        localBroadcastManager.registerReceiver(orderTypeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            // The manager is null only when onCreate returned early, and then nothing was
            // registered that needs removing.
            localBroadcastManager.unregisterReceiver(orderTypeReceiver);
        }
    }

    private void initTitleBar() {
        TextView top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("订单详情");
        TextView top_other = (TextView) findViewById(R.id.top_other);
        top_other.setText("联系客服");
        findViewById(R.id.top_back).setOnClickListener(this);
        // The back arrow and the title-bar area top_ll share the onClick switch below; top_ll is
        // hidden while the order is unpaid.
        findViewById(R.id.top_ll).setOnClickListener(this);
    }

    private void initViews() {
        waitStateButton = (CheckedButton) findViewById(R.id.order_state_wait);
        paidStateButton = (CheckedButton) findViewById(R.id.order_state_paid);
        sendPolicyStateButton = (CheckedButton) findViewById(R.id.order_state_send_policy);
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        submitButton = (TextView) findViewById(R.id.mutual_submit_btn);
        RecyclerView serviceInfoList = (RecyclerView) findViewById(R.id.service_info_list);
        serviceInfoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        insuranceAdapter = new InsuranceAdapter(this);
        serviceInfoList.setAdapter(insuranceAdapter);
        RecyclerView insNoteList = (RecyclerView) findViewById(R.id.service_ins_note_list);
        insNoteList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noteAdapter = new NoteAdapter(this);
        insNoteList.setAdapter(noteAdapter);

        CheckBox insCompanyCheckBox = (CheckBox) findViewById(R.id.auto_ins_company_hot_boom);
        // The checkbox listener gets this activity; the checkbox state is read again on submit to
        // decide proxy buying.
        insCompanyCheckBox.setOnCheckedChangeListener(new InsCompanyCheckListener(this));
        submitButton.setOnClickListener(this);
        findViewById(R.id.send_address_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_back:
            // The order can still be null when back is pressed before loading ends; then no event
            // is sent and the page just closes.
            if (contractOrder != null) {
                if (contractOrder.getStatus() == 1) {
                    EventTracker.onEvent(this, "0001");
                } else {
                    EventTracker.onEvent(this, "0006");
                }
            }
            finish();
            break;
        case R.id.top_ll:
            EventTracker.onEvent(this, "0007");
            Navigator.showCallDialog(this, "如有任何疑问，可拨打客服电话", "4000-000-000");
            break;
        case R.id.send_address_btn:
            EventTracker.onEvent(this, "0005");
            XmhzPayResultEntity resultEntity = new XmhzPayResultEntity();
            resultEntity.setXmddlogo(contractOrder.getXmddlogo());
            resultEntity.setLicencenumber(contractOrder.getLicencenumber());
            // The pay-result total adds both insurance fees to the contract total and subtracts
            // the coupon, e.g. 100 + 50 + 10 - 20 = 140.
            resultEntity.setTotalFee(contractOrder.getTotal() + contractOrder.getForcefee()
                    + contractOrder.getTaxshipfee() - contractOrder.getCouponmoney());
            resultEntity.setInsurancedname(contractOrder.getInsurancedname());
            resultEntity.setContractid(contractOrder.getContractid());
            Navigator.toXmhzPayResult(XmhzOrderDetailActivity.this, resultEntity, 2, groupEntity);
            break;
        case R.id.mutual_submit_btn:
            // Status 1 is the unpaid state: it builds a payment order from the contract. Any other
            // status loads share info with code 11, which is why the same button reads "晒单炫耀" in
            // states 2, 3 and 4.
            if (contractOrder.getStatus() == 1) {
                EventTracker.onEvent(this, "0004");
                XmhzInsOrderEntity entity = new XmhzInsOrderEntity();
                entity.setContractid(contractOrder.getContractid());
                entity.setLogo(contractOrder.getXmddlogo());
                entity.setLicencenumber(contractOrder.getLicencenumber());
                entity.setValidperiod(contractOrder.getContractperiod());
                entity.setTotalMonth(contractOrder.getTotalmonth());
                entity.setCouponname(contractOrder.getCouponname());
                entity.setXmddname(contractOrder.getXmddname());
                entity.setCouponlist(contractOrder.getCouponlist());
                entity.setTotalFee(contractOrder.getTotal());
                entity.setCouponFee(contractOrder.getCouponmoney());
                entity.setContracturl(contractOrder.getContracturl());
                entity.setPaycontracturl(contractOrder.getPaycontracturl());
                entity.setConventioncontracturl(contractOrder.getConventioncontracturl());
                // Proxy buying needs both conditions: the insurance block must be visible
                // (showInsuranceInfo shows it only when insperiod is non-empty) and the company
                // checkbox must be ticked.
                if (findViewById(R.id.auto_ins_hot_boom).getVisibility() == View.VISIBLE
                        && ((CheckBox) findViewById(R.id.auto_ins_company_hot_boom)).isChecked()) {
                    entity.setProxybuy(1);
                    // The insurance fee is force fee plus tax-ship fee, e.g. 50 + 10 = 60, and the
                    // first company in the inscomp list is the one sent.
                    entity.setInsFee(contractOrder.getForcefee() + contractOrder.getTaxshipfee());
                    entity.setInscomp(contractOrder.getInscomp().get(0));
                } else {
                    // Without proxy buying the fee is zero and the company is an empty string, so
                    // the order carries only the contract total and coupon.
                    entity.setProxybuy(0);
                    entity.setInsFee(0.0f);
                    entity.setInscomp("");
                }
                entity.setInsurancedname(contractOrder.getInsurancedname());
                Navigator.toXmhzInsOrder(XmhzOrderDetailActivity.this, entity, groupEntity);
            } else {
                EventTracker.onEvent(this, "0020");
                loadShareInfo(11);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Maps the status to how many progress steps are checked: status 1 checks one, 2 checks two, 3
     * and 4 check all three. Any other value changes nothing apart from re-enabling submitButton.
     */
    private void updateStateButtons(int status) {
        // Re-enabled on every call because a past unpaid state with paybtnflag 0 may have disabled
        // it.
        submitButton.setEnabled(true);
        switch (status) {
        case 1: // 待付款
            waitStateButton.setChecked(true);
            paidStateButton.setChecked(false);
            sendPolicyStateButton.setChecked(false);
            submitButton.setText("立即支付");
            // A paybtnflag of 0 overrides the pay label and blocks the button, even though the
            // status is still unpaid.
            if (contractOrder.getPaybtnflag() == 0) {
                submitButton.setText("订单已过期，无法支付");
                submitButton.setEnabled(false);
            }
            findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
            // The company checkbox appears only while unpaid; states 2 to 4 hide it, since proxy
            // buying is only offered at payment time.
            findViewById(R.id.auto_ins_company_hot_boom).setVisibility(View.VISIBLE);
            break;
        case 2:
            waitStateButton.setChecked(true);
            paidStateButton.setChecked(true);
            sendPolicyStateButton.setChecked(false);
            submitButton.setText("晒单炫耀");
            findViewById(R.id.auto_ins_company_hot_boom).setVisibility(View.GONE);
            findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
            // In the paid state the address button shows only while finishaddress is 0; the states
            // 3 and 4 branch leaves its visibility as it was.
            if (contractOrder.getFinishaddress() == 0) {
                findViewById(R.id.send_address_btn).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.send_address_btn).setVisibility(View.GONE);
            }
            break;
        case 3:
        case 4:
            waitStateButton.setChecked(true);
            paidStateButton.setChecked(true);
            sendPolicyStateButton.setChecked(true);
            submitButton.setText("晒单炫耀");
            findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_ins_company_hot_boom).setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    public void loadOrderDetail() {
        // The loading state is shown before the request; the callback object gets this activity so
        // it can report back to it.
        loadingLayout.showLoading();
        InsuranceApi.getContractOrderDetail(this, contractId, new ContractLoadCallback(this));
    }

    /**
     * Requires contractOrder to be non-null; each step below reads it directly.
     */
    final void refreshViews() {
        updateStateButtons(contractOrder.getStatus());
        showOrderInfo();
        refreshAdapters();
        showInsuranceInfo();
    }

    /**
     * show insurance info
     */
    private void showInsuranceInfo() {
        // An empty insperiod hides the whole compulsory-insurance block, and the submit handler
        // then cannot choose proxy buying.
        if (StringUtils.isEmpty(contractOrder.getInsperiod())) {
            findViewById(R.id.auto_ins_hot_boom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.auto_ins_hot_boom).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.ins_valid_business_period)).setText(contractOrder.getInsperiod());
            ((TextView) findViewById(R.id.force_price_tv)).setText(getString(R.string.insurance_price, contractOrder.getForcefee()));
            ((TextView) findViewById(R.id.taxship_price_tv)).setText(getString(R.string.insurance_price, contractOrder.getTaxshipfee()));
            ((TextView) findViewById(R.id.ins_order_company)).setText(contractOrder.getInscomp().get(0));
        }
    }

    /**
     * Both adapters keep their own reference to the same order and rebind their full lists on each
     * refresh.
     */
    private void refreshAdapters() {
        insuranceAdapter.setContractOrder(contractOrder);
        noteAdapter.setContractOrder(contractOrder);
    }

    @Override
    protected void onShareItemClicked(View v, int resId) {
        // Uses the same share code 11 as the submit handler, so every share entry taken from this
        // page shares with those defaults.
        shareWithDefaults(11, resId);
    }

    private void showOrderInfo() {
        // This method only ever shows the tip; it never hides it, so once a tip has appeared it
        // stays visible through later refreshes.
        if (!StringUtils.isEmpty(contractOrder.getRemindtip())) {
            findViewById(R.id.xmhz_order_detail_tip).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.xmhz_order_detail_warm)).setText(contractOrder.getRemindtip());
        }
        ((TextView) findViewById(R.id.ins_order_customer)).setText(contractOrder.getInsurancedname());
        ((TextView) findViewById(R.id.ins_order_contract_start)).setText(contractOrder.getInsstarttime());
        ((TextView) findViewById(R.id.ins_order_contract_end)).setText(contractOrder.getInsendtime());
        ((TextView) findViewById(R.id.ins_order_num)).setText(contractOrder.getIdno());
        ((TextView) findViewById(R.id.ins_order_licence_number)).setText(contractOrder.getLicencenumber());
        ((TextView) findViewById(R.id.ins_order_coupon_price))
                .setText(getString(R.string.xmhz_auto_order_detail_coupon, contractOrder.getTotal(), contractOrder.getCouponmoney()));
        ((TextView) findViewById(R.id.ins_order_fee)).setText(getString(R.string.pay_price2, contractOrder.getTotal() - contractOrder.getCouponmoney()));
    }

    /**
     * Lists the order's inslist, one row per insurance item; it is empty until setContractOrder is
     * called.
     */
    private static class InsuranceAdapter extends RecyclerView.Adapter {

        private Activity activity;
        private ContractOrderEntity contractOrder;

        public InsuranceAdapter(Activity context) {
            this.activity = context;
        }

        public void setContractOrder(ContractOrderEntity contractOrder) {
            this.contractOrder = contractOrder;
            // Rebinds every row, because the whole order object is replaced at once.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the activity's inflater and hold the activity so they can format prices
            // from string resources.
            return new InsuranceViewHolder(activity.getLayoutInflater().inflate(R.layout.xmhz_order_detail_item, parent, false), activity);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((InsuranceViewHolder) holder).bind(contractOrder.getInslist().get(position));
        }

        @Override
        public int getItemCount() {
            // A null order or null list counts as zero rows, so onBindViewHolder is never called
            // before an order is set.
            if (contractOrder != null && contractOrder.getInslist() != null) {
                return contractOrder.getInslist().size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Holds one insurance row; the views are looked up once here and reused on each bind.
     */
    private static class InsuranceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView priceView;
        private Activity activity;

        public InsuranceViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            nameView = (TextView) itemView.findViewById(R.id.service_name_tv);
            priceView = (TextView) itemView.findViewById(R.id.service_price_tv);
        }

        /**
         * Formats the item sum with the shared insurance_price resource, the same one used for the
         * force and tax-ship fees.
         */
        private void bind(InsuranceListEntity entity) {
            nameView.setText(entity.getInsname());
            priceView.setText(activity.getString(R.string.insurance_price, entity.getSum()));

        }
    }

    /**
     * Lists the order's insnotes in the same way InsuranceAdapter lists inslist, but marks the
     * last row.
     */
    private static class NoteAdapter extends RecyclerView.Adapter {

        private Activity activity;
        private ContractOrderEntity contractOrder;

        public NoteAdapter(Activity context) {
            this.activity = context;
        }

        public void setContractOrder(ContractOrderEntity contractOrder) {
            this.contractOrder = contractOrder;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NoteViewHolder(activity.getLayoutInflater().inflate(R.layout.xmhz_order_detail_note_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((NoteViewHolder) holder).bind(contractOrder.getInsnotes().get(position), position == getItemCount() - 1 ? 0 : 1);
        }

        @Override
        public int getItemCount() {
            // As with inslist, a null order or null notes list gives zero rows.
            if (contractOrder != null && contractOrder.getInsnotes() != null) {
                return contractOrder.getInsnotes().size();
            } else {
                return 0;
            }

        }
    }

    /**
     * Holds one note row, including the spacer view that only the last row shows.
     */
    private static class NoteViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private View paddingView;

        public NoteViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.note_title_tv);
            this.contentView = (TextView) itemView.findViewById(R.id.note_content_tv);
            this.paddingView = itemView.findViewById(R.id.last_item_padding_bottom);
        }

        // pos is 0 for the last item, which gets the bottom padding
        private void bind(InsNoteEntity entity, int pos) {
            // Visibility is set on every bind, because a recycled holder that was last may be
            // reused for a middle row.
            paddingView.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
            titleView.setText(entity.getTitle());
            contentView.setText(entity.getNote());
        }
    }
}
