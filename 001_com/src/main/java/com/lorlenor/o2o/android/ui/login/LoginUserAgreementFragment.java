/*
 * Deprecated login page that shows the user service agreement: it inflates its own layout and
 * loads the agreement page into the web view, after passing the address through
 * BaseX5WebActivity.pageUrl.
 */
package com.lorlenor.o2o.android.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorlenor.o2o.android.ui.base.BaseJTFragment;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * 用户服务协议页面
 */
@Deprecated
public class LoginUserAgreementFragment extends BaseJTFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view the base class returns is discarded; only the inflated agreement layout below
		// is handed back.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_login_agreement, container, false);
		((WebView) view.findViewById(R.id.login_agreement_wv)).loadUrl(BaseX5WebActivity.pageUrl("http://www.app-site.example/apphtml/license.html"));
		return view;
	}
}
