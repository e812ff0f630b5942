/*
 * Shows an insurance product web page with a loading progress bar, plus two actions: a phone
 * consultation window and an interest request. The interest action logs an analytics event and
 * checks the login state held by the global context. A logged-out user is sent to login. A
 * logged-in user sees a confirmation dialog, and confirming sends a signed HTTP request whose
 * success opens an acknowledgement dialog. initView must run before initViewData, because the
 * latter uses the web view and progress bar that initView looks up.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 保险自助购
 */
public class InsuranceSelfActivity extends BaseActivity {

	private TextView mTelConsult;

	private TextView mInterestIns;
	
	private WebView mWebView;
	
	private ProgressBar mBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_self);
		initView();
		// Must follow initView: mWebView and mBar are still null until initView assigns them.
		initViewData();
	}

	/**
	 * This override and the onPause and onDestroy overrides below only call the superclass.
	 */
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
			    InsuranceSelfActivity.this.finish();
		    }
		});
		((TextView)findViewById(R.id.top_title)).setText("保险购买");
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		
		mTelConsult = (TextView) findViewById(R.id.tel_consult);
		mTelConsult.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button logs its own analytics event id before acting.
				MobclickAgent.onEvent(InsuranceSelfActivity.this, "rp123-1");
				UIHelper.callPhoneWindow(InsuranceSelfActivity.this, "咨询电话", "4000-000-000");
			}
		});
		mInterestIns = (TextView) findViewById(R.id.interest_ins);
		mInterestIns.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(InsuranceSelfActivity.this, "rp123-2");
				// The check reads the login flag from the shared user info on the XMDDContext
				// singleton.
				if(XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					showIAlert();
				} else {
					UIHelper.showLogin(InsuranceSelfActivity.this);
				}
			}
		});
		mWebView = (WebView) findViewById(R.id.insurance_self_wv);
		mBar = (ProgressBar) findViewById(R.id.self_web_progressbar);
		mBar.setVisibility(View.VISIBLE);
		mBar.setMax(100);
		mBar.setProgress(0);
	}
	
	private void showIAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("感谢您对爱车宝感兴趣，是否需要工作人员在1个工作日内电话联系您，为您更详细地介绍爱车宝？");
		builder.setPositiveButton("必须的", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is closed before the request starts, so only the HUD shows while it
				// runs.
				insuranceInterest();
			}	
		});
		builder.setNegativeButton("算了吧", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		AlertDialog optionDialog = builder.create();
		// The fullscreen flag is set on the dialog's window after create() and before show().
		optionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		optionDialog.show();	
	}
	
	private void insuranceInterest() {
		showHUD();
		HTTPServer.InsuranceCalculdateAdd(this, new JsonSignRspHandler() {

 			@Override
 			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				if (response.isSuccess()) {
					// The acknowledgement dialog appears only when the server reports success. An
					// error response shows its message in a toast instead.
					showInsuranceInterest();
				} else {
					ToastHelper.showLong(response.getError());
				}
				// Reached on both branches, so the HUD closes on any signed response. A transport
				// failure closes it in onSignFailure.
				dismissHUD();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
			}
		});
	}
	
	private void showInsuranceInterest() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("收到啦～工作人员将于1个工作日内电话联系您，为您更详细的介绍爱车宝！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	private void initViewData() {
		// JavaScript is enabled for this page.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		// The address goes through BaseX5WebActivity.pageUrl before it is loaded.
		mWebView.loadUrl(BaseX5WebActivity.pageUrl("http://www.carservice.example/apphtml/aichebao.html"));
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only a finished page hides the bar. The error callback below just calls the
				// superclass.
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
				// WebView reports progress from 0 to 100, which matches the bar's maximum of 100
				// set in initView.
				mBar.setProgress(progress);
			}
		});
	}
}
