/*
 * Collects a rating and a text comment for one order and submits them to the server. The order id,
 * shop name, service name and image URL come from the launching intent, and updateUI shows them.
 * The submit button sends the rating as a whole number along with the trimmed text. On success the
 * screen returns "review" true with the text, rating and time, and on a rejection it stays open so
 * the text can be edited.
 */
package com.lorlenor.o2o.android.ui.user;

import CyroroLog.Log;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserOrderServiceRateRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

public class UserOrderReviewActivity extends BaseActivity {
	private ImageView mImg;
	private TextView mShopName;
	private TextView mService;
	private ImageView mClear;

	private RatingBar mBar;
	private EditText mEditText;
	/**
	 * This stays 0 when the intent carries no extras.
	 */
	private int mOrderID = 0;
	private String mName = null, mUrl, mServiceName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// "data" is read here as an int order id, not as JSON.
			mOrderID = bundle.getInt("data");
			mName = bundle.getString("name");
			mServiceName = bundle.getString("service");
			mUrl = bundle.getString("url");
		}
		setContentView(R.layout.activity_review);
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
	protected void onStop() {
		hideSoftKeyBoard();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void updateUI() {
		mShopName.setText(mName);
		mService.setText("我享受的服务：" + mServiceName);
		CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(mUrl, mImg, R.drawable.ic_default_shop);
	}

	private void initView() {
		mImg = (ImageView) findViewById(R.id.ord_od_iv);
		mShopName = (TextView) findViewById(R.id.order_od_name_tv);
		mService = (TextView) findViewById(R.id.order_od_service_tv);
		mEditText = (EditText) findViewById(R.id.review_et);
		mBar = (RatingBar) findViewById(R.id.item_rank);
		// A step of 1 keeps ratings whole, so the int cast on submit loses nothing; for example,
		// 4.0 becomes 4.
		mBar.setStepSize(1.0f);
		mBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// This only reports an analytics event; the rating is read from the bar when the
				// review is submitted.
				MobclickAgent.onEvent(UserOrderReviewActivity.this, "rp321-1");
			}
		});
		mEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.onEvent(UserOrderReviewActivity.this, "rp321-2");
			}
		});
		findViewById(R.id.review_tv).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.onEvent(UserOrderReviewActivity.this, "rp321-3");
				submitReview();
			}
		});
		((TextView) findViewById(R.id.top_title)).setText("订单评价");
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishReview(false);
			}
		});
		mClear = (ImageView) findViewById(R.id.clear_text_img);
		mClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEditText.getText().clear();
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			// The clear icon shows only while the box has text, and clearing the text hides it
			// again through this listener.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (null != s && s.length() != 0) {
					mClear.setVisibility(View.VISIBLE);
				} else {
					mClear.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void submitReview() {
		String str = mEditText.getText().toString().trim();
		// Whitespace-only input trims to "", so it is sent as an empty comment.
		if (TextUtils.isEmpty(mEditText.getText().toString()) || str.isEmpty()) {
			str = "";
		}

		// The submit HUD is dismissed on both the success and failure paths.
		showHUD(getString(R.string.hud_loading), true);
		Log.d("tag", "bar strart: " + mBar.getRating());
		HTTPServer.UserOderServiceRate(this, mOrderID, (int) mBar.getRating(), str, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp rsp) {
				super.onSignSuccess(statusCode, headers, rsp);
				dismissHUD();
				UserOrderServiceRateRsp hhh = (UserOrderServiceRateRsp) rsp;
				// On success the screen closes with "review" true. Otherwise the rejected word
				// from the reply is shown and the text stays for editing.
				if (hhh.isSuccess()) {
					ToastHelper.showShort("评价成功");
					finishReview(true);
				} else {
					ToastHelper.showShort("您的评论包含敏感词：" + hhh.getSensitiveword());
				}
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				// On a network or sign failure the HUD is only dismissed, and the user can submit
				// again.
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
			}
		});
	}

	/**
	 * The result is always RESULT_OK, and "review" tells the caller whether the rating was
	 * accepted. The order id is always included.
	 */
	private void finishReview(boolean bol) {
		Intent i = this.getIntent();
		i.putExtra("review", bol);
		i.putExtra("data", mOrderID);
		if (bol) {
			// This sends back the untrimmed text, while the server was sent the trimmed string.
			i.putExtra("context", mEditText.getText().toString());
			i.putExtra("rate", (int) mBar.getRating());
			// The time is in milliseconds since the epoch, taken when the screen closes.
			i.putExtra("date", new Date().getTime());
		}
		setResult(RESULT_OK, i);
		finish();
	}
}
