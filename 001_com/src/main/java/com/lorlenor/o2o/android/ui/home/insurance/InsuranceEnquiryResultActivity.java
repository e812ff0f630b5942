/*
 * Shows three insurance quotes passed in by the caller as JSON, each with a price and a link to
 * its coverage details. onCreate parses the "datas" list and keeps the "car" string, then initView
 * wires the title bar, sizes the three cards and attaches the click handlers. onResume then calls
 * updateUI to fill in the prices. Quotes are used by position: entry 0 feeds the low card, 1 the
 * mid card and 2 the third card. Each tap records an analytics event before it acts.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.InsureQuotesEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InsuranceEnquiryResultActivity extends BaseActivity {
	private TextView mLowTv;
	private TextView mMidTv;
	private TextView mHaoTv;

	/**
	 * Quotes decoded from the "datas" extra. Stays null when the activity starts without extras,
	 * and every reader of it checks for that.
	 */
	private ArrayList<InsureQuotesEntity> mDatas;
	/**
	 * Raw "car" extra, passed on unchanged to the upload screen.
	 */
	private String mCarStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before setContentView and initView, so both fields are set before any
		// handler or onResume can read them.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			String cars = data.getString("datas");
			Gson gson = new Gson();
			mDatas = gson.fromJson(cars,
					new TypeToken<ArrayList<InsureQuotesEntity>>() {
					}.getType());

			mCarStr = data.getString("car");
		}
		setContentView(R.layout.activity_insurance_enquiry_result);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Prices are filled on each resume, after initView in onCreate has bound the three
		// TextViews.
		updateUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.top_title)).setText("询价结果");

		findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.top_other)).setText("首页");
		findViewById(R.id.top_other).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Finishes with RESULT_CANCELED plus a "return_home" flag, so the caller
						// can tell this exit apart from the back button, which finishes without
						// result data.
						Intent newIntnet = new Intent();
						newIntnet.putExtra("return_home", true);
						setResult(RESULT_CANCELED, newIntnet);
						finish();
					}
				});

		mLowTv = (TextView) findViewById(R.id.enquiry_total_low_tv);
		mMidTv = (TextView) findViewById(R.id.enquiry_total_mid_tv);
		mHaoTv = (TextView) findViewById(R.id.enquiry_total_hao_tv);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Each card is the screen width less 40dp, its height is 0.3175 of that width, and it has
		// 20dp side margins. For example, a 1080px screen at density 3 gives 1080 - 120 = 960px
		// wide and (int) 304.8 = 304px tall.
		int ww = dm.widthPixels
				- (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						40, dm);
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(ww,
				(int) (0.3175 * ww));
		rp.setMargins((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, dm), 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						20, dm), 0);
		// One LayoutParams instance is shared by all three cards, so they always get the same
		// size.
		findViewById(R.id.re_low_rl).setLayoutParams(rp);
		findViewById(R.id.re_mid_rl).setLayoutParams(rp);
		findViewById(R.id.re_hao_rl).setLayoutParams(rp);
		findViewById(R.id.enquiry_total_low_more_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(InsuranceEnquiryResultActivity.this,"rp116-1");
						// Each detail button opens the coverages of one quote by position. It does
						// nothing when the list is null or too short to hold that entry.
						if (mDatas != null && mDatas.size() > 0) {
							UIHelper.showInsuranceEnquiryResutlDetail(
									InsuranceEnquiryResultActivity.this, mDatas
											.get(0).getPolicy().getCoverages());
						}
					}
				});

		findViewById(R.id.enquiry_total_mid_more_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(InsuranceEnquiryResultActivity.this,"rp116-2");
						if (mDatas != null && mDatas.size() > 1) {
							UIHelper.showInsuranceEnquiryResutlDetail(
									InsuranceEnquiryResultActivity.this, mDatas
											.get(1).getPolicy().getCoverages());
						}
					}
				});

		findViewById(R.id.enquiry_total_hao_more_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(InsuranceEnquiryResultActivity.this,"rp116-3");
						if (mDatas != null && mDatas.size() > 2) {
							UIHelper.showInsuranceEnquiryResutlDetail(
									InsuranceEnquiryResultActivity.this, mDatas
											.get(2).getPolicy().getCoverages());
						}
					}
				});



		findViewById(R.id.enq_upload_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(InsuranceEnquiryResultActivity.this,"rp116-4");

				// mCarStr is null when the activity was started without extras.
				UIHelper.showInsuranceUpload(InsuranceEnquiryResultActivity.this,mCarStr);
			}
		});

		findViewById(R.id.enq_call_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(InsuranceEnquiryResultActivity.this,"rp116-5");
				UIHelper.callPhone(InsuranceEnquiryResultActivity.this, "4000-000-000");
			}
		});
	}

	private void updateUI() {
		// Prices are shown only when at least three quotes arrived. With fewer, the three
		// TextViews keep whatever the layout gives them.
		if (mDatas != null && mDatas.size() >= 3) {
			mLowTv.setText("￥" + mDatas.get(0).getTotalfee());
			mMidTv.setText("￥" + mDatas.get(1).getTotalfee());
			mHaoTv.setText("￥" + mDatas.get(2).getTotalfee());
		}
	}

}
