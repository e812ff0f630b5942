/*
 * Shows the estimated cost for a group and lets the user confirm it. onCreate reads the group,
 * then loadCostInfo requests the cost data. bindCostInfo fills the tips, the animated total, the
 * member fee, the remaining fee, the coupon amount and two lists from the response. The submit
 * button calls submitCost straight away when the compulsory insurance/vehicle tax box is ticked.
 * Otherwise a dialog asks first, and its buttons run NotBuyListener or BuyListener.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.httprsp.CooperationInsListGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventLogger;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.RunningTextView;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.List;

/**
 * 预估费用 选择页面
 *
 */
public class XmhzSelectCategoryActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = XmhzSelectCategoryActivity.class.getSimpleName();

    /**
     * 是否代购交强险/车船税标记位
     */
    CheckBox travelTaxCheckBox;
    private View tipsLayout;
    private TextView tipsText;
    private RunningTextView estimatedCostText;
    private TextView backPriceText;
    private RecyclerView noteRecycler;
    private RecyclerView couponRecycler;
    private TextView memberFeeText;
    private TextView hzFeeText;


    LoadingEmptyLayout loadingLayout;

    /**
     * 必传 分团信息
     */
    GroupEntityParcelable groupEntity;

    View.OnClickListener retryClickListener = new CostInfoRetryClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_category);

        initParams(savedInstanceState);
        // initParams finishes the activity when the group is missing. This check keeps views and
        // the cost request from being set up on a page that is closing.
        if (!isFinishing()) {
            initTitleBar();
            initViews();
            loadCostInfo();
        }
    }

    /**
     * 保存 当前页面传值 方便 页面重建时接收传递值信息
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the group is saved. onCreate requests the cost info again after recreation.
        outState.putParcelable(GroupEntityParcelable.TAG, groupEntity);

    }


    private void initParams(Bundle savedInstanceState) {

        Bundle bundle;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }

        // A missing bundle or a bundle without the group key leads to a toast, finish and an early
        // return, before groupEntity is set.
        if (bundle == null || !bundle.containsKey(GroupEntityParcelable.TAG)) {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
            return;
        }

        groupEntity = getIntent().getParcelableExtra(GroupEntityParcelable.TAG);
    }

    private void initTitleBar() {
        TextView mTitleTextView = (TextView) findViewById(R.id.top_title);
        mTitleTextView.setText("预估费用");

        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener2(this));
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // Loading is shown before loadCostInfo sends its request.
        loadingLayout.showLoading();

        tipsLayout = findViewById(R.id.tips_layout);
        tipsText = (TextView) findViewById(R.id.tips_tv);
        estimatedCostText = (RunningTextView) findViewById(R.id.estimated_cost_tv);
        memberFeeText = (TextView) findViewById(R.id.member_fee);
        hzFeeText = (TextView) findViewById(R.id.hz_fee);
        backPriceText = (TextView) findViewById(R.id.back_price_tv);

        noteRecycler = (RecyclerView) findViewById(R.id.recycler_note);
        noteRecycler.setLayoutManager(new LinearLayoutManager(this));

        couponRecycler = (RecyclerView) findViewById(R.id.recycler);
        // Coupons are shown in two columns; notes are shown in a single vertical list.
        couponRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        travelTaxCheckBox = (CheckBox) findViewById(R.id.travel_tax_cb);
        // The box starts unticked each time the views are built, so submitting needs either a tick
        // or an answer in the dialog.
        travelTaxCheckBox.setChecked(false);
        travelTaxCheckBox.setOnCheckedChangeListener(new TravelTaxCheckListener(this));
        findViewById(R.id.security_submit).setOnClickListener(this);
    }

    void bindCostInfo(CooperationInsListGetRsp insListRsp) {

        // The tips row appears only when remindtip is non-empty. Nothing here hides it again.
        if (!StringUtils.isEmpty(insListRsp.getRemindtip())) {
            tipsText.setText(insListRsp.getRemindtip());
            tipsLayout.setVisibility(View.VISIBLE);
        }
        // playNumber animates the total premium figure.
        estimatedCostText.playNumber(insListRsp.getPremiumprice());

        CharSequence memberText = getString(R.string.xmhz_select_category_member_fee,
                com.lorlenor.o2o.android.util.StringUtils.formatPrice(insListRsp.getMemberfee()));
        SpannableString spannableMemberText = new SpannableString(memberText);
        // Characters 0 to 3 of the formatted member-fee string get a 13dp size and the secondary
        // text colour. The price after them keeps the view's own style.
        spannableMemberText.setSpan(new AbsoluteSizeSpan(DensityUtils.dp(13.0F)),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableMemberText.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.secondary_text_color)),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        memberFeeText.setText(spannableMemberText);

        // The remaining fee is the premium minus the member fee. For example, a premium of 1200
        // and a member fee of 200 gives 1000 before formatPrice.
        CharSequence hzText = getString(R.string.xmhz_select_category_hz_fee, com.lorlenor.o2o.android.util.StringUtils.formatPrice(insListRsp.getPremiumprice() - insListRsp.getMemberfee()));

        SpannableString spannableHzText = new SpannableString(hzText);
        spannableHzText.setSpan(new AbsoluteSizeSpan(DensityUtils.dp(13.0F)), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableHzText.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.secondary_text_color)),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hzFeeText.setText(spannableHzText);

        CharSequence discount = getString(R.string.xmhz_coupon_money,
                insListRsp.getCouponmoney());
        SpannableString spannableDiscount = new SpannableString(discount);
        // Only the first character of the coupon text gets the normal text colour.
        spannableDiscount.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.normal_text_color)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        backPriceText.setText(spannableDiscount);

        // The notes list is hidden when it is null or empty.
        noteRecycler.setVisibility(insListRsp.getNotelist() == null || insListRsp.getNotelist().size() <= 0 ? View.GONE : View.VISIBLE);
        noteRecycler.setAdapter(new TextAdapter(R.layout.xmhz_select_category_note_item, insListRsp.getNotelist()));

        couponRecycler.setAdapter(new TextAdapter(R.layout.xmhz_select_category_service_item,insListRsp.getCouponlist()));
    }



    /**
     * 开始选择业务 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        EventLogger.logEvent(this, "0010");

        // A ticked box submits at once with the flag set to 1.
        if (travelTaxCheckBox.isChecked()){
            submitCost();
        }else {
            // The dialog is not cancellable, so the user has to answer with one of the two
            // buttons.
            new AlertDialog.Builder(this,
                    R.style.XMDD_AlertDialog_Theme_Orange)
                    .setIcon(R.drawable.alert_tips_icon)
                    .setTitle(R.string.tips)
                    .setMessage("您确认无需本平台为您代理购买交强险/车船税？")
                    .setPositiveButton("不买了",new NotBuyListener(this) )
                    .setNegativeButton("我要买",new BuyListener(this) )
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * 获取 费用明细
     */
    final void loadCostInfo() {
        ShopApi.getCostInfo(this, groupEntity.getTime(), new CostInfoCallback(this));
    }

    /**
     * 提交 参与选择
     */
    final void submitCost(){
        showProgressDialog();
        // The checkbox is sent as 1 when ticked and 0 otherwise, along with the group's time
        // value.
        ShopApi.requestSubmitCost(this, groupEntity.getTime(), this.travelTaxCheckBox.isChecked() ? 1 : 0,
                new SubmitCostCallback(this));
    }

    /**
     * Holds the single TextView with id name, which both item layouts must contain.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;

        public TextViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }

        public void setName(String name){
            nameView.setText(name);
        }
    }

    /**
     * One adapter type serves both lists; they differ only in item layout. The list is kept as
     * given.
     */
    private class TextAdapter extends RecyclerView.Adapter{
        private List<String> items;
        private int layoutResId;

        public TextAdapter(int layoutResId, List<String> items){
            this.layoutResId = layoutResId;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextViewHolder(getLayoutInflater().inflate(layoutResId, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String name = items.get(position);
            ((TextViewHolder) holder).setName(name);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so a list missing from the response shows no items.
            return items == null ? 0 : items.size();
        }
    }
}
