/*
 * Shows one service order, which arrives as JSON in the launching intent's "data" extra, and lets
 * the user open the shop or go on to a review screen. onCreate parses the order into mEntity,
 * initView binds the views and the review section, and updateUI fills in the shop and payment
 * fields. When the review screen comes back with "review" true, the order is fetched again by id
 * and the review section is redrawn. Both the system back key and the title back button leave
 * through finishReview, which hands the order id and review state to the caller.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserOrderServiceGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

public class UserOrderDetailActivity extends BaseActivity {
	private ImageView mAvatar;
	private RatingBar mBar;
	private TextView mNick;
	private TextView mContext;
	private TextView mDate;
	private TextView mServiceName;

	private ImageView mImg;
	private TextView mShopName;
	private TextView mShopAddress;
	private TextView mService;
	private TextView mFee;
	private TextView mNumber;
	private TextView mPayTime;
	private TextView mPayType;
	/**
	 * The order on show; it is replaced by the server copy after a review is submitted, and every
	 * UI method reads it.
	 */
	private ServiceOrderEntity mEntity = null;
	/**
	 * True once a review has been submitted from here; it is passed back to the caller on exit.
	 */
	private boolean mReturn = false;
	/**
	 * Review text returned by the review screen, copied onto the refreshed order.
	 */
	private String mReturnComment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initView, because initView calls updateReViewUI, which reads
		// mEntity.
		getExtraDatas();
		setContentView(R.layout.activity_user_order_detail);
		initView();
		updateUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEntity = null;
	}

	@Override
	public void onBackPressed() {
		// Back does not use the default finish, so the caller always gets the result extras.
		finishReview(mReturn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002: request code of the review screen
		if (requestCode == 1002 && data != null) {
			// These extras use the same keys that UserOrderReviewActivity.finishReview sets, where
			// "review" is true only after the rating was accepted.
			mReturn = data.getBooleanExtra("review", false);
			if (mReturn) {
				findViewById(R.id.order_review_go_tv).setVisibility(View.GONE);
				// The order is fetched again so that the rating, rating time and other review
				// fields come from the server.
				getWashOrderDetail(mEntity.getOrderid());
				mReturnComment = data.getStringExtra("context");
			}
		}
	}

	private void getExtraDatas() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			Gson gson = new Gson();
			String json = bundle.getString("data");
			// With no extras, mEntity stays null and updateUI draws nothing.
			mEntity = gson.fromJson(json, ServiceOrderEntity.class);
		}
	}

	private void initView() {
		mImg = (ImageView) findViewById(R.id.ord_od_iv);
		mShopName = (TextView) findViewById(R.id.order_od_name_tv);
		mShopAddress = (TextView) findViewById(R.id.order_od_address_tv);
		mService = (TextView) findViewById(R.id.order_od_0);
		mFee = (TextView) findViewById(R.id.order_od_1);
		mNumber = (TextView) findViewById(R.id.order_od_2);
		mPayType = (TextView) findViewById(R.id.order_od_3);
		mPayTime = (TextView) findViewById(R.id.order_od_4);

		// The review section is bound here, not in updateUI, and is drawn again after a refresh.
		updateReViewUI();
		findViewById(R.id.order_od_ll_0).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.onEvent(UserOrderDetailActivity.this, "rp320-2");
				// The shop screen opens only when the order and its shop are present.
				if (mEntity != null && mEntity.getShop() != null) {
					UIHelper.showNewWashBusinessDetailInfoActivity(UserOrderDetailActivity.this, mEntity.getShop(), true);
				}
			}
		});

		((TextView) findViewById(R.id.top_title)).setText("订单详情");
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishReview(mReturn);
			}
		});
	}

	/**
	 * This fills the shop header and the payment rows once, from the order passed in; a refresh
	 * does not call it again.
	 */
	private void updateUI() {
		if (mEntity != null) {
			CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(mEntity.getShop().getPicsFirst(),
					mImg, R.drawable.ic_default_shop);
			mShopName.setText(mEntity.getShop().getName());
			mShopAddress.setText(mEntity.getShop().getAddress());
			mService.setText(mEntity.getServicename());
			mFee.setText("￥ " + StringUtils.intdoubleTwoStr(mEntity.getServiceprice()));
			mNumber.setText(mEntity.getLicencenumber());
			mPayTime.setText(StringUtils.unixTimestampToYYYYMMDDHHMM(mEntity.getTxtime()));
			mPayType.setText(mEntity.getPaychannelStr());

		}
	}

	private void updateReViewUI() {
		// A non-zero rating time marks the order as already rated, so the stored review is shown
		// instead of the button that opens the review screen.
		if (mEntity.getRatetime() != 0) {
			findViewById(R.id.order_review_go_tv).setVisibility(View.GONE);
			findViewById(R.id.order_detail_user_review_ll).setVisibility(View.VISIBLE);

			mAvatar = (ImageView) findViewById(R.id.item_avatar);
			mBar = (RatingBar) findViewById(R.id.item_rank);
			mNick = (TextView) findViewById(R.id.item_name);
			mContext = (TextView) findViewById(R.id.item_context);
			mDate = (TextView) findViewById(R.id.item_date);

			mServiceName = (TextView) findViewById(R.id.item_servicename);

			CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImage(mEntity.getAvatar(), mAvatar,
					R.drawable.ic_default_car);
			mNick.setText(mEntity.getNickName());
			mServiceName.setText("服务项目：" + mEntity.getServicename());
			mDate.setText(StringUtils.unixTimestampToOriTime(mEntity.getRatetime()));
			mBar.setRating(mEntity.getRating());
			// The bar is disabled so it only displays the rating and cannot be changed here.
			mBar.setEnabled(false);
			mContext.setText(mEntity.getComment());

		} else {
			findViewById(R.id.order_detail_user_review_ll).setVisibility(View.GONE);
			findViewById(R.id.order_review_go_tv).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(UserOrderDetailActivity.this, "rp320-1");
					// Request code 1002 routes the answer back to onActivityResult.
					UIHelper.showSubmitReview(UserOrderDetailActivity.this, mEntity, 1002);
				}
			});
		}
	}

	/**
	 * The result is always RESULT_OK, even when nothing was reviewed, and the caller tells the
	 * cases apart by "review". The extras are added to the launching intent itself, so they sit
	 * next to whatever it already carried. The comment, rate and date come from mEntity, which
	 * after a refresh holds the server order plus the returned text.
	 */
	private void finishReview(boolean bol) {
		Intent i = this.getIntent();
		i.putExtra("review", bol);
		i.putExtra("data", mEntity.getOrderid());
		if (bol) {
			i.putExtra("context", mEntity.getComment());
			i.putExtra("rate", mEntity.getRating());
			i.putExtra("date", mEntity.getRatetime());
		}
		setResult(RESULT_OK, i);
		finish();
	}

	private void getWashOrderDetail(int orderid) {
		showHUD();
		HTTPServer.UserOrderServiceDetailV2GetByID(this, orderid, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp rsp) {
				super.onSignSuccess(statusCode, headers, rsp);
				UserOrderServiceGetRsp rrr = (UserOrderServiceGetRsp) rsp;
				// Only the first order in the list is used; an empty or failed reply leaves the
				// current order on show.
				if (rrr.isSuccess() && rrr.getOrders() != null && rrr.getOrders().size() > 0) {
					mEntity = null;
					mEntity = rrr.getOrders().get(0);
					// The review text comes from the review screen, not from the server reply.
					mEntity.setComment(mReturnComment);
					updateReViewUI();
				}
				// The HUD is dismissed on both the success and failure paths.
				dismissHUD();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
			}
		});
	}

}
