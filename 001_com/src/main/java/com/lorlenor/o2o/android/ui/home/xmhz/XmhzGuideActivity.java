/*
 * Hosts a guide screen: a WebView showing the guide page above two bottom buttons. onCreate sets
 * up the title bar and views, which loads the page. onResume turns JavaScript on and onStop turns
 * it off, so scripts run only while the screen is shown. The bottom buttons record a tracking
 * event, then navigate onward.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.Constants.UrlConstants;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.xmdd.R;

public class XmhzGuideActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xmhz_guide);
		initTitleBar();
		initViews();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onResume() {
		super.onResume();
		// The null check matches initViews, which only sets up the WebView when the layout
		// contains it.
		if (webView != null)
			webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (webView != null)
			webView.getSettings().setJavaScriptEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// The WebView is torn down before super.onDestroy, clearing its children before destroy.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.top_title)).setText("小马互助");
		// INVISIBLE hides the view but still reserves its space in the layout, unlike GONE.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		if (webView != null) {
			ImageUrls.configure(webView);
			webView.setWebViewClient(new GuideWebViewClient(this));
			webView.loadUrl(BaseX5WebActivity.pageUrl(UrlConstants.XMHZ_GUIDE_URL));
		}
		// Unlike the WebView, these views are not null-checked, so the layout must contain both
		// buttons and the divider.
		Button leftButton = (Button) findViewById(R.id.xmhz_guide_bottom_left);
		Button rightButton = (Button) findViewById(R.id.xmhz_guide_bottom_right);
		View divider = findViewById(R.id.divider);
		leftButton.setText("费用试算");
		rightButton.setText("立即进入");
		divider.setVisibility(View.VISIBLE);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from views with any other id fall through the switch and do nothing.
		switch (v.getId()) {
			case R.id.xmhz_guide_bottom_left:
				EventTracker.trackEvent(this, "_shisuan");
				Navigator.openCostCalculator(this, null);
				break;
			case R.id.xmhz_guide_bottom_right:
				EventTracker.trackEvent(this, "_jiaru");
				Navigator.openXmhzJoinPage(this);
				break;
		}
	}
}
