/*
 * Shows a web page of requirements for joining a group, with an agreement checkbox, a link and a
 * next-step button below it. JavaScript is turned on in onResume and off again in onStop, so page
 * scripts run only while the activity is in the foreground. The WebView is torn down in onDestroy.
 * initViews loads the page and, when the layout has the join button, switches the layout to its
 * agreement mode and wires the controls to listener objects holding this activity.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.common.Constants.UrlConstants;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.xmdd.R;

public class XmhzJoinGroupDemandActivity extends BaseActivity {

    private WebView webView;

    Button joinButton;
    private CheckBox agreeCheck;
    private TextView agreementLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmhz_group_info);
        initTitleBar();

        initViews();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onResume() {
        super.onResume();
        // findViewById returns null when the layout has no WebView, so each lifecycle step checks
        // for it first.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            // Turned off once the activity is no longer visible and turned back on by the next
            // onResume.
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Child views are removed before the WebView is destroyed, and both steps run before
            // super.onDestroy().
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    private void initTitleBar() {
        findViewById(R.id.top_back).setOnClickListener(new DemandTopBackListener(this));
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("好车主入团要求");
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        if (webView != null) {
            // Configured before loadUrl so that the settings apply to the first page load.
            ImageUrls.configure(webView);
            // The address comes from a constant passed through BaseX5WebActivity.pageUrl.
            webView.loadUrl(BaseX5WebActivity.pageUrl(UrlConstants.GROUP_DEMAND_URL));
        }

        joinButton = (Button) findViewById(R.id.mutual_group_join_btn);
        agreeCheck = (CheckBox) findViewById(R.id.xmhz_agreement_check);
        agreementLink = (TextView) findViewById(R.id.xmhz_agreement_link);

        // Without the join button, the agreement row and the create button stay as the layout
        // defines them, and no listeners are set.
        if (joinButton != null) {
            joinButton.setText(R.string.next_step);
            // Agreement mode: the agreement row and the divider are shown and the create button is
            // hidden, leaving the next-step button.
            findViewById(R.id.xmhz_agreement_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.mutual_group_create_btn).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);

            joinButton.setOnClickListener(new NextStepClickListener(this));
            agreeCheck.setOnCheckedChangeListener(new AgreeCheckedListener(this));
            agreementLink.setOnClickListener(new AgreementLinkClickListener(this));
        }
    }

}
