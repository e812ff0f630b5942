/*
 * Shows the discovery web page in a BridgeWebView, under a title bar with the back button hidden.
 * The page URL carries the app version and, when all three are stored, the saved province, city
 * and area ids. Layout setup puts the progress bar, swipe-refresh layout and empty panel in their
 * starting states and hands them to WebViewLoadingListener. It then loads the URL and registers
 * one JavaScript handler that the page can call.
 */
package com.lorlenor.o2o.android.ui.nearby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebView;
import com.lorlenor.o2o.android.ui.widget.jsbridge.DefaultBridgeHandler;
import com.lorlenor.o2o.android.xmdd.R;

public class NewNearbyFragment extends BaseFragment {
    static final String TAG = NewNearbyFragment.class.getSimpleName();

    /**
     * Base address only; onCreate appends "?version=", which buildUrl relies on when it adds more
     * parameters with "&".
     */
    private String url = "https://www.service.example/paaweb/general/discoveryload";

    ProgressBar webProgressBar;
    XSwipeRefreshLayout swipeRefreshLayout;
    View emptyPanel;
    BridgeWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, so the query string is added only once.
        url += "?version=" + XMDDApplication.getInstance().getVersion();
    }

    /**
     * Adds location only when province, city and area ids are all stored; any -1 gives the bare
     * URL. With ids 33, 3301, 330106 the result ends in "&proviceid=33&cityid=3301&areaid=330106".
     */
    final String buildUrl() {
        int provinceId = PrefsManager.getInstance().getInt("home_loc_p_id", -1);
        int cityId = PrefsManager.getInstance().getInt("home_loc_c_id", -1);
        int areaId = PrefsManager.getInstance().getInt("home_loc_a_id", -1);
        if (provinceId == -1 || cityId == -1 || areaId == -1) {
            return url;
        }
        return url + "&proviceid=" + provinceId + "&cityid=" + cityId + "&areaid=" + areaId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets the status bar colour each time this page becomes visible to the user.
        if (isVisibleToUser) {      //设置状态栏颜色
            ImageUrls.setStatusBarColor(getActivity(), R.color.black);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_nearby, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((TextView)view.findViewById(R.id.top_title)).setText("发现");
        view.findViewById(R.id.top_back).setVisibility(View.GONE);

        webProgressBar = (ProgressBar) view.findViewById(R.id.web_progressbar);
        // The bar starts visible at 0 of 100; the page load progress then feeds into it.
        webProgressBar.setVisibility(View.VISIBLE);
        webProgressBar.setMax(100);
        webProgressBar.setProgress(0);
        emptyPanel = view.findViewById(R.id.empty_panel);
        emptyPanel.setVisibility(View.GONE);
        emptyPanel.setOnClickListener(new EmptyPanelClickListener(this));

        swipeRefreshLayout = (XSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // INVISIBLE rather than GONE, so the refresh layout still takes its space in the layout.
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        webView = (BridgeWebView) view.findViewById(R.id.fragment_nearby_webview);
        webView.requestFocus();
        webView.setDefaultHandler(new DefaultBridgeHandler());
        webView.setWebChromeClient(new WebChromeClientImpl(this));
        webView.setBridgeWebViewLoadingListener(new WebViewLoadingListener(webProgressBar, swipeRefreshLayout, emptyPanel));
        // buildUrl is read at view creation, so location saved later only takes effect when the
        // view is recreated.
        webView.loadUrl(buildUrl());
        registerJsHandlers();
    }

    @Override
    public void onFragmentOnSelect(int position) {
    }

    private void registerJsHandlers() {
        // The name must match the one the page's script calls through the bridge.
        webView.registerHandler("getUserToken", new UserTokenHandler(this));
    }


}
