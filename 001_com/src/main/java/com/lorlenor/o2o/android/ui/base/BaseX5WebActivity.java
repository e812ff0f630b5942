package com.lorlenor.o2o.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面，打开 "data" 中的地址. The setting xmdd.web.url (system property), when given, takes the
 * place of the page's scheme and host (the pages' server on this machine).
 */
public class BaseX5WebActivity extends BaseActivity {

	private WebView webView;

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, BaseX5WebActivity.class);
		intent.putExtra("data", url);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(pageUrl(getIntent().getStringExtra("data")));
	}

	/** The page's address, on the pages' server that the setting xmdd.web.url names when it is given. */
	public static String pageUrl(String url) {
		String host = System.getProperty("xmdd.web.url");
		return host == null ? url : url.replaceFirst("^https?://[^/?#]+", host);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}
}
