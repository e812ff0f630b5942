/*
 * Shows a car insurance direct-sales web page with a loading progress bar, a phone consultation
 * action and a purchase action. Every click is logged as an analytics event, including the back
 * button. The purchase action sends a logged-in user to the driving-license screen and anyone else
 * to login. initView looks up the views that initViewData then configures, so the two must run in
 * that order.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 车险直销
 */
public class InsuranceSellActivity extends BaseActivity {

	private TextView mTelConsult;

	private TextView mInterestIns;
	
	private WebView mWebView;
	
	private ProgressBar mBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_sell);
		initView();
		// Must follow initView, which assigns mWebView and mBar.
		initViewData();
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
	}
	
	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
		    	// The event is logged before finish().
		    	MobclickAgent.onEvent(InsuranceSellActivity.this, "rp131-3");
			    InsuranceSellActivity.this.finish();
		    }
		});
		((TextView)findViewById(R.id.top_title)).setText("车险直销");
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		
		mTelConsult = (TextView) findViewById(R.id.tel_consult);
		mTelConsult.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(InsuranceSellActivity.this, "rp131-1");
				UIHelper.callPhoneWindow(InsuranceSellActivity.this, "咨询电话", "4000-000-000");
			}
		});
		mInterestIns = (TextView) findViewById(R.id.interest_ins);
		mInterestIns.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(InsuranceSellActivity.this, "rp131-2");
				// Logged-in users go straight to the driving-license screen, with no confirmation
				// dialog or request from this screen.
				if(XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					UIHelper.showInsuranceSellDriveLicenseActivity(InsuranceSellActivity.this);
				} else {
					UIHelper.showLogin(InsuranceSellActivity.this);
				}
			}
		});
		mWebView = (WebView) findViewById(R.id.insurance_sell_wv);
		mBar = (ProgressBar) findViewById(R.id.sell_web_progressbar);
		mBar.setVisibility(View.VISIBLE);
		mBar.setMax(100);
		mBar.setProgress(0);
	}
	
	private void initViewData() {
		// JavaScript is disabled for this page.
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.requestFocus();
		// The address goes through BaseX5WebActivity.pageUrl before loading.
		mWebView.loadUrl(BaseX5WebActivity.pageUrl("http://www.carservice.example/apphtml/chexianzhixiao.html"));
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only onPageFinished hides the bar. The error callback just calls the superclass.
				mBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Progress values run from 0 to 100, within the bar's maximum of 100.
				mBar.setProgress(progress);
			}
		});
	}
}
