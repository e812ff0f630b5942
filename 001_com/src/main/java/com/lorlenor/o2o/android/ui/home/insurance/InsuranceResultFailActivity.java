/*
 * Shows why an underwriting attempt failed and offers two ways forward: calling customer service,
 * or going back to re-enter the insurance details. The four extras are read in onCreate from the
 * saved state, or from the launching intent when there is none. They are written back in
 * onSaveInstanceState under the same keys, so they survive recreation. The retry action in the top
 * bar packs the help tip, premium id and plate number into an InsuranceForIDToWriteEntity and
 * hands it to Navigator.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.InsuranceForIDToWriteEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 核保结果
 */

public class InsuranceResultFailActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Failure text shown in the scrolling message view; empty when the extra is absent.
	 */
	private String failMsg;
	private long premiumId;
	private String licenseNo;
	private String helpTip;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before the layout is built, because initContent reads failMsg.
		restoreExtras(savedInstanceState);
		// Views are only inflated and wired while the activity is not already finishing.
		if (!isFinishing())
		{
			setContentView(R.layout.activity_insurance_result_fail);
			initTopBar();
			initContent();
		}
	}

	private void restoreExtras(Bundle savedInstanceState)
	{
		// Saved state wins; intent extras are used only when there is no saved state. If both are
		// null, the fields keep their defaults: null strings and a zero id.
		if (savedInstanceState == null)
		{
			savedInstanceState = getIntent().getExtras();
		}
		if (savedInstanceState != null)
		{
			failMsg = savedInstanceState.getString("extra_ins_fail_msg", "");
			premiumId = savedInstanceState.getLong("extra_car_premium_id", 0);
			licenseNo = savedInstanceState.getString("extra_license_no", "");
			helpTip = savedInstanceState.getString("extra_xmdd_help_tip", "");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keys must match the ones restoreExtras reads, or the values are lost on recreation.
		outState.putString("extra_ins_fail_msg", failMsg);
		outState.putLong("extra_car_premium_id", premiumId);
		outState.putString("extra_license_no", licenseNo);
		outState.putString("extra_xmdd_help_tip", helpTip);
	}

	private void initTopBar()
	{
		((TextView)findViewById(R.id.top_title)).setText("核保结果");
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener2(this));
		findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
		TextView tvRefresh = (TextView)findViewById(R.id.top_other);
		tvRefresh.setText("重新核保");
		tvRefresh.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * Forwards a tap on the top-bar text to retryInsurance on the activity it holds.
	 */
	private static class RetryClickListener implements View.OnClickListener
	{
		final InsuranceResultFailActivity mActivity;

		public RetryClickListener(InsuranceResultFailActivity activity)
		{
			mActivity = activity;
		}

		@Override
		public void onClick(View v)
		{
			mActivity.retryInsurance();
		}
	}

	private void initContent()
	{
		TextView tvFailMsg = (TextView)findViewById(R.id.ins_fail_msg);
		TextView tvFailCall = (TextView)findViewById(R.id.ins_fail_call);
		Button btnCall = (Button)findViewById(R.id.ins_call_btn);

		tvFailMsg.setText(failMsg);
		// Lets a long failure message scroll inside its TextView.
		tvFailMsg.setMovementMethod(ScrollingMovementMethod.getInstance());

		tvFailCall.setOnClickListener(this);
		btnCall.setOnClickListener(this);
	}

	final void retryInsurance()
	{
		InsuranceForIDToWriteEntity insuranceData = new InsuranceForIDToWriteEntity(helpTip, premiumId, licenseNo);
		// Both trailing ints are passed to Navigator unchanged, and their meaning is decided
		// there.
		Navigator.startInsuranceWrite(InsuranceResultFailActivity.this, insuranceData, 2, 1);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The text link and the button dial the same number; only the button also records an
			// analytics event first.
			case R.id.ins_fail_call:
				UIHelper.callPhone(this, "4000000000");
				break;
			case R.id.ins_call_btn:
				MobclickAgent.onEvent(InsuranceResultFailActivity.this, "rp1004-7");
				UIHelper.callPhone(this, "4000000000");
				break;
			default:
				break;
		}
	}
}
