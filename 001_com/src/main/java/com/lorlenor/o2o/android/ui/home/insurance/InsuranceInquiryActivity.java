/*
 * Takes a car purchase price from a text field and fetches an insurance quote through two chained
 * signed HTTP requests: a calculator request for that price, then a discount-rate request. When
 * both succeed it opens the inquiry detail screen with the first response's cid and quotes, the
 * entered price and the second response's policies. The loading HUD shown before the first request
 * stays up across both and is dismissed by whichever callback ends the chain. Focus listeners hide
 * the hint view while the field is being edited and show it again when focus leaves an empty
 * field.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceGetDiscountratesRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.io.Serializable;

import org.apache.http.Header;

/**
 * 车险报价
 */
public class InsuranceInquiryActivity extends BaseActivity implements Serializable {

	private EditText mFeeEt;
	private View mTips;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_inquiry);
		// Giving focus to the root layout keeps the price field unfocused when the screen opens,
		// so the hint view starts visible.
		findViewById(R.id.root_layout).requestFocus();
		initTitle();
		initView();
	}

	private void initTitle() {
		findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
			    finish();
		    }
		});
		((TextView)findViewById(R.id.top_title)).setText("保险询价");
		// Hides the top bar's right-hand area, which this screen does not use.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
	}

	private void initView() {
		mTips = findViewById(R.id.insured_inquiry_tips);
		mFeeEt = (EditText) findViewById(R.id.insured_inquiry_et);
		mFeeEt.clearFocus();
		mFeeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mFeeEt.setImeActionLabel("完成", EditorInfo.IME_ACTION_DONE);
		mFeeEt.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					// After 400 ms, focus moves back to the root layout. That fires the field's
					// focus listener with hasFocus false, which restores the hint if the field is
					// still empty.
					findViewById(R.id.root_layout).postDelayed(new Runnable() {
						
						@Override
						public void run() {
							findViewById(R.id.root_layout).requestFocus();
						}
					}, 400);
				}
				// Returning false leaves the event unconsumed, so the default handling of the done
				// action still runs.
				return false;
			}
		});
		mFeeEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mTips.setVisibility(View.INVISIBLE);
				} else {
					// The hint returns only for an empty field. A typed price stays in place of
					// the hint.
					if (StringUtils.isEmpty(mFeeEt.getText().toString())) {
						mTips.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 询价
	 */
	public void inquiryClick(View view) {
		// Rejects empty text and the exact string "0". Other zero forms such as "0.0" or "00" pass
		// this check and go on to be parsed.
		String fee = mFeeEt.getText().toString();
		if (TextUtils.isEmpty(fee) || "0".equals(fee)) {
			ToastHelper.showShort("请填写购车价格");
			return;
		}
		gotoEnquiry();
	}

	private void gotoEnquiry() {
		final float fee;
		try {
			// Text that passes the check but is not a number, such as ".", throws here and gets
			// the same toast as an empty field. "12.5" parses to 12.5f.
			fee = Float.parseFloat(mFeeEt.getText().toString());
		} catch (NumberFormatException e) {
			ToastHelper.showShort("请填写购车价格");
			return;
		}
		showHUD(getString(R.string.hud_loading), true);
		HTTPServer.InsuranceCalculatorGetV2(this, fee, new JsonSignRspHandler() {

			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				if (response.isSuccess()) {
					// The HUD is left showing on purpose. The second request's callbacks dismiss
					// it.
					getDiscountrates(fee, (InsuranceCalculatorGetRsp)response);
				} else {
					ToastHelper.showLong(response.getError());
					dismissHUD();
				}
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
			}

		});
	}
	
	/**
	 * The price and the calculator response are captured, so the detail screen gets data from both
	 * requests.
	 */
	private void getDiscountrates(final float fee, final InsuranceCalculatorGetRsp rsp) {
		HTTPServer.InsuranceGetDiscountrates(this, new JsonSignRspHandler() {

			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				Log.d("gotoEnquiry", response.toString());
				if (response.isSuccess()) {
					UIHelper.showInsuranceInquiryDetail(InsuranceInquiryActivity.this, rsp.getCid(),
					        fee, rsp.getQuotes(), ((InsuranceGetDiscountratesRsp)response).getPolicys());
				} else {
					ToastHelper.showLong(response.getError());
				}
				// Runs on both the success and error branches, which closes the HUD at the end of
				// the chain.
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
