/*
 * Shows one insurance order's details. The order, or just its id, is restored from saved state or
 * the launching intent. With an id, the detail is requested through InsuranceApi and the reply
 * goes to OrderDetailCallback; with no id, the parcelled order is bound at once. Binding sets the
 * progress checks, the top-bar action and the bottom button from the order status, then fills the
 * info fields and the coverage list. A local broadcast receiver for order-type updates lives from
 * the end of onCreate until onDestroy.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.CoveragesEntity;
import com.lorlenor.o2o.android.ui.base.BaseListView;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.CheckedButton;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

public class InsuranceOrderDetailActivity extends BaseShareActivity {

    /**
     * Also used as the bundle key for the order id, both in the intent extras and in saved state.
     */
    public static final String SIMPLE_NAME = InsuranceOrderDetailActivity.class.getSimpleName();
    /**
     * The order may stay null when only an id is passed; an orderId of -1 means no id was
     * supplied.
     */
    InsOrderEntity order = null;
    long orderId = -1;
    /**
     * Read from "EXTRA_TYPE" with a default of 0, and saved and restored along with the order.
     */
    int type;

    private TextView topOtherView;
    private CheckedButton notPaidButton;
    private CheckedButton paidButton;
    private CheckedButton sendPolicyButton;
    private Button descButton;
    private TextView statusDescView;
    private View topLayout;
    LoadingEmptyLayout loadingEmptyLayout;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restoreState calls finish() when there is no bundle. The isFinishing check keeps
        // bindOrder from running with a null order, which would throw in bindStatus.
        restoreState(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_ins_order_detail);
            // Views must be looked up before loading or binding, because bindStatus and
            // bindOrderInfo use these fields.
            initViews();
            initTopBar();
            // restoreState overwrites orderId with the parcelled order's own id. For example, an
            // order with id 123 leads to loadOrderDetail(123), not bindOrder. Direct binding
            // happens only when no order was parcelled and no valid id was given.
            if (orderId != -1) {
                loadOrderDetail(orderId);
            } else {
                bindOrder();
            }
            // broadcastManager is set only here. An activity that finishes early in onCreate
            // therefore skips unregistering in onDestroy.
            registerOrderReceiver();
        }
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("保单详情");
        ((ImageView) findViewById(R.id.top_back)).setOnClickListener(new BackClickListener2(this));
        topLayout = findViewById(R.id.top_ll);
        topOtherView = ((TextView) findViewById(R.id.top_other));
        topOtherView.setOnClickListener(new OtherClickListener(this));
    }

    private void initViews() {
        notPaidButton = (CheckedButton) findViewById(R.id.ins_order_notpaid);
        paidButton = (CheckedButton) findViewById(R.id.ins_order_paid);
        sendPolicyButton = (CheckedButton) findViewById(R.id.ins_order_send_policy);
        loadingEmptyLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        descButton = (Button) findViewById(R.id.ins_order_desc);
        statusDescView = (TextView) findViewById(R.id.ins_order_status_desc);

        //这个是关于承保险种的
        ((TextView) findViewById(R.id.service_name_tv)).setText("承保险种");
        ((TextView) findViewById(R.id.service_price_tv)).setText("保险金额/责任限额(元)");
    }

    private void registerOrderReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_ORDER_TYPE_UPDATE");
        receiver = new OrderTypeReceiver(this);
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Uses the same id-or-bind branch as onCreate, so callers can reload the page for another id.
     */
    public void showOrder(long orderId) {
        if (orderId != -1) {
            loadOrderDetail(orderId);
        } else {
            bindOrder();
        }
    }

    private AlertDialog cancelDialog;

    final void showCancelDialog() {
        // The dialog is built once and reused. Builder.show() both creates and displays it, so the
        // first call needs no separate show().
        if (cancelDialog == null) {
            cancelDialog = new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                    .setIcon(R.drawable.alert_tips_icon)
                    .setTitle(R.string.tips)
                    .setMessage("取消订单后,订单将关闭且无法继续支付，您确定现在取消订单？")
                    .setPositiveButton("确认取消", new CancelDialogPositiveListener(this))
                    .setNegativeButton("算了吧", new CancelDialogNegativeListener(this))
                    .show();
        } else {
            cancelDialog.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers activities that finished in onCreate before the receiver was
        // registered.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The keys match what restoreState reads, so a recreated activity takes the same
        // load-or-bind path. The order saved here may be null.
        savedInstanceState.putParcelable(InsOrderEntity.TAG, order);
        savedInstanceState.putLong(SIMPLE_NAME, orderId);
        savedInstanceState.putInt("EXTRA_TYPE", type);
    }

    private void restoreState(Bundle savedInstanceState) {
        Bundle extra = savedInstanceState;
        // Saved state takes priority; on first launch it is null and the intent extras are used
        // instead.
        if (extra == null) {
            extra = getIntent().getExtras();
        }
        if (extra != null) {
            order = extra.getParcelable(InsOrderEntity.TAG);
            // Defaulting to -1 keeps the "no id" sentinel when the key is absent.
            orderId = extra.getLong(SIMPLE_NAME, -1);
            type = extra.getInt("EXTRA_TYPE", 0);
            if (order != null) {
                orderId = order.getOrderid();
            }
        } else {
            // With no bundle at all there is nothing to show, so the activity toasts and closes.
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * Needs a non-null order with a non-null policy, and views already set up by initViews and
     * initTopBar.
     */
    final void bindOrder() {
        bindStatus();
        bindOrderInfo();
        bindInfoList();
    }

    private void bindStatus() {
        // Every status first resets to no checks, hidden top bar and hidden order number. Statuses
        // not listed in the switch keep this reset state, while descButton keeps any text and
        // listener from an earlier bind.
        topLayout.setVisibility(View.GONE);
        notPaidButton.setChecked(false);
        paidButton.setChecked(false);
        sendPolicyButton.setChecked(false);
        findViewById(R.id.ins_order_id).setVisibility(View.GONE);
        findViewById(R.id.ins_order_id_tag).setVisibility(View.GONE);
        descButton.setEnabled(true);
        // Progress by status: 2 checks only the first step and offers cancel and pay; 7 checks two
        // steps; 10 and 11 check all three and reveal the order number row.
        switch (order.getStatus()) {
            case 2:
                notPaidButton.setChecked(true);
                paidButton.setChecked(false);
                sendPolicyButton.setChecked(false);
                topLayout.setVisibility(View.VISIBLE);
                topOtherView.setText("取消订单");
                descButton.setText("去支付");
                findViewById(R.id.ins_order_id).setVisibility(View.GONE);
                findViewById(R.id.ins_order_id_tag).setVisibility(View.GONE);
                descButton.setOnClickListener(new PayClickListener(this));
                break;
            // Statuses 4, 9, 20 and 100 change only the bottom button. The three progress checks
            // and order number views stay as reset above.
            case 4:
                setContactServiceButton();
                break;
            case 7:
                notPaidButton.setChecked(true);
                paidButton.setChecked(true);
                sendPolicyButton.setChecked(false);
                topLayout.setVisibility(View.VISIBLE);
                topOtherView.setText("联系客服");
                findViewById(R.id.ins_order_id).setVisibility(View.GONE);
                findViewById(R.id.ins_order_id_tag).setVisibility(View.GONE);
                setShareOrderButton();
                break;
            case 9:
                setContactServiceButton();
                break;
            case 10:
                notPaidButton.setChecked(true);
                paidButton.setChecked(true);
                sendPolicyButton.setChecked(true);
                topLayout.setVisibility(View.VISIBLE);
                topOtherView.setText("联系客服");
                findViewById(R.id.ins_order_id).setVisibility(View.VISIBLE);
                findViewById(R.id.ins_order_id_tag).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ins_order_id)).setText(order.getInsordernumber());
                setShareOrderButton();
                break;
            case 11:
                notPaidButton.setChecked(true);
                paidButton.setChecked(true);
                sendPolicyButton.setChecked(true);
                topLayout.setVisibility(View.VISIBLE);
                topOtherView.setText("联系客服");
                findViewById(R.id.ins_order_id).setVisibility(View.VISIBLE);
                findViewById(R.id.ins_order_id_tag).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ins_order_id)).setText(String.valueOf(order.getOrderid()));
                setShareOrderButton();
                break;
            case 20:
                setContactServiceButton();
                break;
            case 100:
                setContactServiceButton();
                break;
        }
        // Set after the switch, so every status, including unlisted ones, gets its detail text.
        statusDescView.setText(order.getStatusdetaildesc());
    }

    private void setContactServiceButton() {
        // Text and listener are always changed together, so the label and the action cannot
        // disagree.
        descButton.setText("联系客服");
        descButton.setOnClickListener(new ContactServiceClickListener(this));
    }

    private void setShareOrderButton() {
        descButton.setText("晒单炫耀");
        descButton.setOnClickListener(new ShareOrderClickListener(this));
    }

    private void bindOrderInfo() {
        ((TextView) findViewById(R.id.ins_order_customer)).setText(order.getPolicyholder());
        ((TextView) findViewById(R.id.ins_order_company)).setText(order.getInscomp());
        ((TextView) findViewById(R.id.ins_order_num)).setText(order.getIdcard());
        ((TextView) findViewById(R.id.ins_order_carnum)).setText(order.getLicencenumber());


        ((TextView) findViewById(R.id.ins_order_fee)).setText(getString(R.string.pay_price, StringUtils.formatPrice(order.getPolicy().getTotalfee() - order.getCouponmoney())));
        ((TextView) findViewById(R.id.ins_order_date)).setText(order.getFvalidperiod());

        // 上面的时间是交强险的时间  这里的是商业险的时间
        if (!StringUtils.isEmpty(order.getValidperiod())) {
            // The label and the value are toggled together, so an empty commercial period hides
            // the whole row.
            findViewById(R.id.ins_order_date_business).setVisibility(View.VISIBLE);
            findViewById(R.id.ins_order_date_business_tv).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.ins_order_date_business)).setText(order.getValidperiod());
        } else {
            findViewById(R.id.ins_order_date_business).setVisibility(View.GONE);
            findViewById(R.id.ins_order_date_business_tv).setVisibility(View.GONE);
        }


        ((TextView) findViewById(R.id.ins_order_coupon_price)).setText(getString(R.string.xmhz_auto_order_detail_coupon,order.getPolicy().getTotalfee(),order.getCouponmoney()));
    }

    private void bindInfoList() {
        ((BaseListView) findViewById(R.id.ins_info_list)).setAdapter(new InsuranceOrderAdapter());
    }

    private void loadOrderDetail(long orderId) {
        // The loading state is shown before the request; the callback also receives the requested
        // id.
        loadingEmptyLayout.showLoading();
        InsuranceApi.getOrderDetail(this, orderId, new OrderDetailCallback(this, orderId));
    }

    @Override
    protected void onShareItemClicked(View view, int position) {
        shareWithDefaults(4, position);
    }

    /**
     * Every method reads the activity's order field on each call rather than keeping a copy of the
     * coverage list.
     */
    private class InsuranceOrderAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // A null coverage list counts as empty. getItem and getView are only asked for
            // positions below this count, so they assume the list is non-null.
            return order.getPolicy().getCoverages() == null ? 0 : order.getPolicy().getCoverages().size();
        }

        @Override
        public Object getItem(int position) {
            return order.getPolicy().getCoverages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            CoveragesEntity item = order.getPolicy().getCoverages().get(position);
            // A row view is inflated and given a holder only on the first use. Recycled views
            // reuse the holder stored in their tag, which skips repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(InsuranceOrderDetailActivity.this).inflate(R.layout.xmhz_order_detail_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.service_name_tv);
                holder.priceView = (TextView) convertView.findViewById(R.id.service_price_tv);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(item.getName());
            holder.priceView.setText(item.getValue());
            return convertView;

        }

        /**
         * Caches the two text views of one coverage row: name and amount.
         */
        public class ViewHolder {
            private TextView nameView, priceView;
        }
    }
}
