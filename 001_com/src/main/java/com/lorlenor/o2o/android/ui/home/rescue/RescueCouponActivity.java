/*
 * Lists rescue or assistance coupons of one coupon type for one coupon id, both read from the
 * intent or from saved state. onCreate finishes early when no arguments are present; otherwise it
 * builds the title bar and list and requests the coupons through InsuranceApi. The coupons list
 * and firstPage are shared between the callback side and the adapter and error handlers. Each row
 * shows the coupon's name, validity range, logo and a used stamp. A child screen started with
 * request code 1000 that returns OK closes this screen as well.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Description : 救援券页面
 */
public class RescueCouponActivity extends BaseActivity {
    LoadingEmptyLayout loadingLayout;
    XSwipeRefreshLayout refreshLayout;

    /**
     * Null until coupons are set; the adapter and showEmptyState both treat null as empty.
     */
    ArrayList<CouponEntity> coupons = null;
    /**
     * Defaults to 5 when no type is supplied. Type 3 switches the title and error wording to the
     * assistance-coupon variant.
     */
    private int couponType = 5;
    private int couponId;
    CouponAdapter adapter;
    /**
     * Stays true until changed elsewhere; onLoadFailed shows the full-screen error only while it
     * is true.
     */
    boolean firstPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        // readArguments may already have called finish, in which case no layout or request is
        // made.
        if (!isFinishing()) {
            setContentView(R.layout.activity_resuce_coupon);
            initTitleBar();
            initViews();
            loadCoupons();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("rescue_coupon_type", couponType);
        outState.putInt("rescue_coupon_id", couponId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: a cancelled child, or any other request code, leaves this
        // screen open.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            finish();
        }
    }

    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            // The defaults match the field defaults: type 5 and id 0.
            couponType = savedInstanceState.getInt("rescue_coupon_type", 5);
            couponId = savedInstanceState.getInt("rescue_coupon_id", 0);
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void initTitleBar() {
        // Every type except 3 gets the rescue-coupon title.
        String titleString = (couponType != 3 ? "查看救援券" : "查看协办券");
        TextView titleTv = (TextView) findViewById(R.id.top_title);
        titleTv.setText(titleString);
        View titleLayout = findViewById(R.id.top_ll);
        titleLayout.setVisibility(View.VISIBLE);
        TextView otherTv = (TextView) findViewById(R.id.top_other);
        otherTv.setVisibility(View.VISIBLE);
        otherTv.setText("省钱攻略");
        // The whole right-hand title area is clickable, not only its text.
        titleLayout.setOnClickListener(new CouponRuleClickListener(this));
        View backView = findViewById(R.id.top_back);
        backView.setOnClickListener(new TopBackClickListener(this));
    }

    protected void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();
        refreshLayout = (XSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new CouponRefreshListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An existing adapter is kept, so calling initViews again reattaches the same adapter
        // instead of building a new one.
        if (adapter == null) {
            adapter = new CouponAdapter();
        }
        recyclerView.setAdapter(adapter);

    }

    final void showEmptyState() {
        if (coupons == null || coupons.size() == 0) {
            loadingLayout.showEmpty("您还没有优惠券");
        } else {
            loadingLayout.showContent();
        }
    }

    private View.OnClickListener retryListener = new CouponRetryListener(this);

    /**
     * A failure always stops the pull-to-refresh spinner; once a page has loaded, nothing else
     * changes and the current list stays visible.
     */
    final void onLoadFailed() {
        refreshLayout.setRefreshing(false);
        if (firstPage) {
            loadingLayout.showError(getString(R.string.network_server_failed_unavailable,
                    couponType == 3 ? "协办券" : "救援券"), retryListener);
        }
    }

    /**
     * Thin adapter; onCreateViewHolder and onBindViewHolder delegate to the public createHolder
     * and bindHolder.
     */
    class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {

        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CouponViewHolder createHolder(ViewGroup parent, int viewType) {
            return new CouponViewHolder(RescueCouponActivity.this,
                    getLayoutInflater().inflate(R.layout.coupon_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CouponViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(CouponViewHolder holder, int position) {
            // getItemCount returns 0 while coupons is null, so this get is only reached with a
            // list present.
            CouponEntity couponEntity = coupons.get(position);
            holder.bind(couponEntity);
        }

        @Override
        public int getItemCount() {
            return coupons != null ? coupons.size() : 0;
        }

    }

    /**
     * Sends both the coupon type and id on every load, including retries and refreshes.
     */
    final void loadCoupons() {
        InsuranceApi.getRescueCoupons(this, couponType, couponId, new CouponListCallback(this));
    }

    /**
     * Static, so it holds the activity explicitly for Picasso and the click listener instead of
     * through an outer reference.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView descText;
        public TextView validText;
        public ImageView logoImage;
        public ImageView usedImage;
        private View layout;
        Activity activity;

        public CouponViewHolder(Activity activity, View itemView) {
            super(itemView);
            this.activity = activity;
            nameText = (TextView) itemView.findViewById(R.id.coupon_name_tv);
            descText = (TextView) itemView.findViewById(R.id.coupon_des_tv);
            validText = (TextView) itemView.findViewById(R.id.coupon_valid_tv);
            logoImage = (ImageView) itemView.findViewById(R.id.coupon_logo_img);
            usedImage = (ImageView) itemView.findViewById(R.id.coupon_used_img);
            layout = itemView.findViewById(R.id.coupon_ll);
        }

        /**
         * Every view is reset on each bind, because holders are recycled across coupons.
         */
        public void bind(CouponEntity couponEntity) {
            layout.setBackgroundResource(R.drawable.shape_green_bg);
            // Only valid == 1 hides the used stamp. INVISIBLE keeps its space, so the row layout
            // does not shift between states.
            if (couponEntity.getValid() == 1) {
                usedImage.setVisibility(View.INVISIBLE);
            } else {
                usedImage.setVisibility(View.VISIBLE);
                Picasso.with(activity).load(R.drawable.ic_coupon_used).into(usedImage);
            }
            nameText.setText(couponEntity.getName());
            descText.setText(couponEntity.getSubname());
            // Both dates go through D8ToY_M_D and are joined into a single "from - to" validity
            // line.
            validText.setText(String.format("有效期：%s - %s",
                    StringUtils.D8ToY_M_D(couponEntity.getValidsince()),
                    StringUtils.D8ToY_M_D(couponEntity.getValidthrough())));

            if (!StringUtils.isEmpty(couponEntity.getLogo())) {
                Picasso.with(activity).load(couponEntity.getLogo())
                        .placeholder(R.drawable.ic_coupon_defult_logo)
                        .error(R.drawable.ic_coupon_defult_logo)
                        .fit()
                        .into(logoImage);
            } else {
                // Cancelling first stops an earlier logo load for this recycled view from
                // replacing the default image after it is set.
                Picasso.with(activity).cancelRequest(logoImage);
                logoImage.setImageResource(R.drawable.ic_coupon_defult_logo);
            }
            // The listener is recreated with the current coupon, so a click always refers to the
            // coupon this row now shows.
            itemView.setOnClickListener(new CouponItemClickListener(this, couponEntity));
        }
    }

}
