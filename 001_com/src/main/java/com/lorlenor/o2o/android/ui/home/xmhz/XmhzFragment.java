/*
 * Shows a web page in a bridged web view, with a tappable notice bar above it, a progress bar, a
 * pull-to-refresh container and an empty panel. onCreate appends the app version to the base URL.
 * buildUrl then adds the login token and, when all three are stored, the province, city and area
 * ids. When any id is missing the fragment records that, and reloadIfNeeded loads the page again
 * only in that case. The page reaches the user token through the getUserToken bridge handler, and
 * a tap on the notice bar opens the URL last passed to showNotice.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.jsbridge.DefaultBridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebView;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.NetworkUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * Mutual aid page backed by a bridged web view, with a notice bar on top.
 */
public class XmhzFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = XmhzFragment.class.getSimpleName();

    /**
     * Extended once in onCreate with a "?version=" query. buildUrl relies on that query being
     * present, since it only appends "&" parameters.
     */
    private String url = "https://www.app-server.example/paaweb/general/huzhuload";

    /**
     * Set by each buildUrl call. It is true when any of the three stored location ids is -1, and
     * it is the flag that lets reloadIfNeeded load again.
     */
    private boolean locationMissing = false;

    BridgeWebView webView;
    View emptyPanel;
    XSwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;

    private TextView noticeText;
    private View noticeLayout;
    /**
     * Kept from the last non-empty showNotice call. An empty notice hides the bar but leaves this
     * value in place.
     */
    private String noticeUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, which is the first caller of buildUrl, so every built URL
        // carries the version.
        url += "?version=" + XMDDApplication.getInstance().getVersionName();
    }

    /**
     * The token and the location ids go only into the returned string.
     */
    final String buildUrl() {
        // A logged-out user gets an empty token, so the URL still ends with "&token=".
        String loginToken = XMDDContext.getInstance().getUserInfo().isLogin()
                ? InsuranceApi.getToken() : "";
        String tokenUrl = url + "&token=" + loginToken;
        // -1 is the default when no id was stored under the key.
        int locP = AppConfig.getInstance().getInt("home_loc_p_id", -1);
        int locC = AppConfig.getInstance().getInt("home_loc_c_id", -1);
        int locA = AppConfig.getInstance().getInt("home_loc_a_id", -1);
        String targetUrl;
        // For example, ids 33, 3301 and 330106 add "&proviceid=33&cityid=3301&areaid=330106". If
        // any id is -1, no location parameter is added at all.
        if (locP != -1 &&
                locC != -1 &&
                locA != -1) {
            targetUrl = tokenUrl
                    + "&proviceid=" + String.valueOf(locP)
                    + "&cityid=" + String.valueOf(locC)
                    + "&areaid=" + String.valueOf(locA);
            locationMissing = false;
        } else {
            targetUrl = tokenUrl;
            locationMissing = true;
        }
        return targetUrl;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ImageUrls.setStatusBarColor(getActivity(), R.color.black);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmhz, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.top_title)).setText("互助");
        view.findViewById(R.id.top_back).setVisibility(View.GONE);

        noticeText = (TextView) view.findViewById(R.id.xmhz_notice);
        noticeLayout = view.findViewById(R.id.xmhz_notice_layout);
        noticeLayout.setOnClickListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.web_progressbar);
        // Loading starts with the progress bar visible at zero, the refresh container hidden and
        // the empty panel gone. The loading listener set below receives all three views.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        emptyPanel = view.findViewById(R.id.empty_panel);
        emptyPanel.setVisibility(View.GONE);
        emptyPanel.setOnClickListener(new EmptyPanelClickListener(this));

        swipeRefreshLayout = (XSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));

        webView = (BridgeWebView) view.findViewById(R.id.fragment_xmhz_webview);
        webView.requestFocus();
        webView.setDefaultHandler(new DefaultBridgeHandler());
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.setBridgeWebViewLoadingListener(new com.lorlenor.o2o.android.ui.nearby.WebViewLoadingListener(progressBar, swipeRefreshLayout, emptyPanel));

        // This call also sets locationMissing before any reloadIfNeeded call can read it.
        webView.loadUrl(buildUrl());

        // Registered after the load is issued. The callback receives this fragment.
        registerTokenHandler();
    }

    public void showNotice(String notice, String url) {
        // An empty notice hides the bar, and the url argument is ignored in that case.
        if (StringUtils.isEmpty(notice)) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeUrl = url;
            noticeText.setText(notice);
            noticeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void reloadIfNeeded() {
        // A non-null getView() means the views bound in onViewCreated exist. The reload resets
        // progress and hides the empty panel, then loads a freshly built URL that picks up any
        // location ids stored since the last load.
        if (locationMissing && isActive()
                && getView() != null && NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            emptyPanel.setVisibility(View.GONE);
            webView.loadUrl(buildUrl());
        }
    }

    private void registerTokenHandler() {
        webView.registerHandler("getUserToken", new UserTokenCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Only the notice layout registers this listener, so every click here is a notice tap.
        // noticeUrl is still null if showNotice has never shown a notice.
        EventTracker.trackXmhzEvent(getContext(), "_tongzhi");
        Navigator.toWebPage(getActivity(), noticeUrl);
    }
}
