/*
 * Shows an insurance service page in a WebView loaded from a URL built by
 * BaseX5WebActivity.pageUrl, plus a button wired to InsuranceHomeClickListener. JavaScript is
 * enabled in onResume and disabled again in onStop. onDestroy removes the web view's children and
 * destroys it before calling super. Every use of the web view and button is null-checked, so a
 * layout without them still opens.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.common.UrlConstants;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * 
 * @Description: 保险服务
 */
public class InsuranceGuideActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_guide);

		initTopBar();
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (webView != null) {

			webView.getSettings().setJavaScriptEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	private void initTopBar() {
		View leftButton = findViewById(R.id.top_back);
		leftButton.setOnClickListener(new BackClickListener2(this));
		TextView titleTextView = (TextView) findViewById(R.id.top_title);
		titleTextView.setText("保险服务");
		// INVISIBLE hides the right-hand top action but keeps its space in the bar.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		if (webView != null) {
			// Configures the web view before the page is requested with loadUrl.
			ImageUrls.configure(webView);
			webView.loadUrl(BaseX5WebActivity.pageUrl(UrlConstants.INSURANCE_GUIDE_URL));
		}
		Button btn = (Button) findViewById(R.id.insurance_home_btn);
		if (btn != null) {
			btn.setOnClickListener(new InsuranceHomeClickListener(this));
		}
	}
}
