/*
 * Shows the details of one service order. The order arrives as a Parcelable, from the saved state
 * or else from the intent extras, and the screen finishes with a toast when neither holds one.
 * onCreate builds the layout only after a successful load. It then fills the review area (through
 * initViews) and the shop, price, plate, payment and time rows, and registers a local broadcast
 * receiver for an update action. onDestroy unregisters that receiver. refreshOrder requests the
 * order again by id while a loading dialog is shown.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

public class WashOrderDetailActivity extends BaseShareActivity {
	public static final String TAG = WashOrderDetailActivity.class
			.getSimpleName();
	private ImageView shopImage;
	private TextView shopName;
	private TextView shopAddress, serviceName, priceText, plateText,
			payChannelText, timeText;
	/**
	 * Set by loadOrder, written out by onSaveInstanceState and cleared in onDestroy; bindOrder,
	 * bindReview and refreshOrder all read it.
	 */
	ServiceOrderEntity order = null;
	private TextView nicknameText, reviewDateText, commentText;
	private ImageView avatarView;
	private RatingBar ratingBar;
	private TextView reviewServiceText;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver updateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadOrder(savedInstanceState);
		// loadOrder may already have called finish() when no order was supplied; skipping the
		// setup then keeps bindReview from dereferencing a null order.
		if (!isFinishing()) {
			setContentView(R.layout.activity_user_order_detail);
			initTitleBar();
			initViews();
			// bindReview has already run inside initViews, so the review area is filled before the
			// shop and payment rows.
			bindOrder();
			registerUpdateReceiver();
		}
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.top_title)).setText("订单详情");
		((TextView) findViewById(R.id.top_other)).setText("联系客服");
		// The top-right container is made visible because it carries the contact listener attached
		// below.
		findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
		findViewById(R.id.top_back)
				.setOnClickListener(new WashBackListener(this));
		findViewById(R.id.top_ll).setOnClickListener(
				new WashContactListener(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that loadOrder reads, so a recreated activity restores the order from
		// this bundle instead of the launching intent.
		outState.putParcelable(ServiceOrderEntity.TAG, order);
	}

	// load arguments
	private void loadOrder(Bundle savedInstanceState) {
		// A saved state takes priority; the intent extras are read only when there is none.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		if (savedInstanceState != null) {
			order = savedInstanceState
					.getParcelable(ServiceOrderEntity.TAG);
			if (order != null) {
				return;
			}
		}
		// Reached when neither bundle exists or the bundle holds no order under
		// ServiceOrderEntity.TAG.
		ToastUtils.showBlack(R.string.get_extra_fail);
		finish();
	}

	private void registerUpdateReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter updateFilter = new IntentFilter();
		// Only broadcasts carrying exactly this action reach WashUpdateReceiver, which is built
		// around this activity.
		updateFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_WASH_ORDER_DETAIL_UPDATE");
		updateReceiver = new WashUpdateReceiver(this);
		broadcastManager.registerReceiver(updateReceiver, updateFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// broadcastManager is set only when registerUpdateReceiver ran, which onCreate skips after
		// an early finish, so the check avoids unregistering a receiver that was never registered.
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(updateReceiver);
		}
		order = null;
	}

	private void initViews() {
		shopImage = (ImageView) findViewById(R.id.ord_od_iv);
		shopName = (TextView) findViewById(R.id.order_od_name_tv);
		shopAddress = (TextView) findViewById(R.id.order_od_address_tv);
		serviceName = (TextView) findViewById(R.id.order_od_0);
		priceText = (TextView) findViewById(R.id.order_od_1);
		plateText = (TextView) findViewById(R.id.order_od_2);
		payChannelText = (TextView) findViewById(R.id.order_od_3);
		timeText = (TextView) findViewById(R.id.order_od_4);
		// bindReview looks up its own views and needs a non-null order, which holds here because
		// initViews runs only after a successful load.
		bindReview();
		findViewById(R.id.order_od_ll_0).setOnClickListener(
				new WashDetailClickListener(this));
		findViewById(R.id.share_flaunt_btn).setOnClickListener(
				new WashShareListener(this));

	}

	void bindOrder() {
		if (order != null) {
			// A non-empty first shop picture is loaded as a thumbnail, with the default shop
			// drawable shown while loading and on error; an empty one sets that drawable directly.
			if (!StringUtils.isEmpty(order.getShop()
					.getPicsFirst())) {
				Picasso.with(this)
						.load(ImageUrls.toThumbnailUrl(order.getShop().getPicsFirst()))
						.placeholder(R.drawable.ic_default_shop)
						.error(R.drawable.ic_default_shop).fit()
						.into(shopImage);
			} else {
				shopImage.setImageResource(R.drawable.ic_default_shop);
			}
			shopName.setText(order.getShop().getName());
			shopAddress.setText(order.getShop().getAddress());
			serviceName.setText(order.getServicename());
			// The formatted price is inserted into the pay_price string resource rather than shown
			// raw.
			priceText.setText(getString(R.string.pay_price,
					StringUtils.formatPrice(order.getServiceprice())));
			plateText.setText(order.getLicencenumber());
			timeText.setText(StringUtils.formatTime(order
					.getTxtime()));
			payChannelText.setText(order.getPaychannelStr());
		}
	}

	final void bindReview() {
		// A rate time of 0 counts as not yet reviewed: the review block is hidden and the
		// go-review link shown with its listener. Any other value fills the stored review and
		// hides the link.
		if (order.getRatetime() != 0) {
			findViewById(R.id.order_review_go_tv).setVisibility(View.GONE);
			findViewById(R.id.order_detail_user_review_ll).setVisibility(
					View.VISIBLE);
			avatarView = (ImageView) findViewById(R.id.item_avatar);
			ratingBar = (RatingBar) findViewById(R.id.item_rank);
			nicknameText = (TextView) findViewById(R.id.item_name);
			commentText = (TextView) findViewById(R.id.item_context);
			reviewDateText = (TextView) findViewById(R.id.item_date);
			reviewServiceText = (TextView) findViewById(R.id.item_service_name);
			// An empty avatar URL sets the default car drawable directly; otherwise the same
			// drawable serves as placeholder and error image.
			if (!StringUtils.isEmpty(order.getAvatar())) {
				Picasso.with(this).load(order.getAvatar())
						.placeholder(R.drawable.ic_default_car)
						.error(R.drawable.ic_default_car).fit()
						.into(avatarView);
			} else {
				avatarView.setImageResource(R.drawable.ic_default_car);
			}
			nicknameText.setText(order.getNickName());
			reviewServiceText.setText(String.format("服务项目：%s",
					order.getServicename()));
			// The rate time is converted with unixTimestampToOriTime before display.
			reviewDateText.setText(StringUtils
					.unixTimestampToOriTime(order.getRatetime()));
			ratingBar.setRating(order.getRating());
			// The visibility is set in both branches, so a repeated bind can hide or restore the
			// comment view.
			if (StringUtils.isEmpty(order.getComment())) {
				commentText.setVisibility(View.GONE);
			} else {
				commentText.setVisibility(View.VISIBLE);
				commentText.setText(order.getComment());
			}
		} else {
			findViewById(R.id.order_detail_user_review_ll).setVisibility(
					View.GONE);
			findViewById(R.id.order_review_go_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.order_review_go_tv).setOnClickListener(
					new WashReviewListener(this));
		}
	}

	/**
	 * 刷新订单数据
	 */
	final void refreshOrder() {
		// Does nothing without an order; otherwise shows the loading dialog before requesting the
		// order by its current id.
		if (order != null) {
			showLoadingDialog();
			ShopApi.getServiceOrder(WashOrderDetailActivity.this,
					order.getOrderid(), new WashOrderCallback(this));
		}
	}

	@Override
	protected void onShareItemClicked(View view, int index) {
		shareWithDefaults(2, index);
	}
}
