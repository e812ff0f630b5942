/*
 * Shows the detail page of one roadside rescue service and lets the user apply for it. onCreate
 * reads the tab type and rescue id from saved state or the launching intent, and stops early when
 * neither is present. It then sets the title from the tab type and starts two API requests: one
 * for the banners and one for the detail, whose result reaches showDetail. The apply button logs
 * an analytics event and submits a request with the stored home location when the user is logged
 * in. It then opens a call dialog.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.RescueDetailRsp;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;
import com.lorlenor.o2o.android.ui.widget.decentbanner.DecentBanner;
import com.lorlenor.o2o.android.util.IntentUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 救援服务详情(6.拖车,7.泵电,8.换胎)
 */
public class RescueDetailActivity extends BaseActivity implements View.OnClickListener,
        BannerItem.OnBannerClickListener {
    int tabType;
    int rescueId;
    View.OnClickListener clickListener = new RescueClickListener(this);
    LoadingEmptyLayout loadingLayout;
    DecentBanner banner;
    private TextView serviceGroupsText;
    private TextView tollText;
    private TextView serviceItemText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restoreState may call finish(), so this check stops layout inflation and both network
        // requests for an activity that has no ids to show.
        restoreState(savedInstanceState);
        if (isFinishing())
            return;

        setContentView(R.layout.activity_rescue_detail);
        setupTopBar();
        initViews();
        loadBanners();

        loadRescueDetail();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones restoreState reads, so a recreated activity reloads the same
        // tab and rescue.
        outState.putInt("tab", tabType);
        outState.putInt("rescueId", rescueId);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Saved state takes priority over the intent extras. On first launch the extras supply
        // both keys, and each defaults to 0 when absent.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();

        if (savedInstanceState != null) {
            tabType = savedInstanceState.getInt("tab", 0);
            rescueId = savedInstanceState.getInt("rescueId", 0);
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void setupTopBar() {
        findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener(this));
        String title;
        // Any tab type other than 7 or 8 gets the towing title, the same as 6.
        switch (tabType) {
            case 6: // 拖车
                title = "拖车服务";
                break;
            case 7: // 泵电
                title = "泵电服务";
                break;
            case 8: // 换胎
                title = "换胎服务";
                break;
            default:
                title = "拖车服务";
                break;
        }
        ((TextView) findViewById(R.id.top_title)).setText(title);
        View topLayout = findViewById(R.id.top_ll);
        topLayout.setVisibility(View.VISIBLE);

        TextView otherText = (TextView) findViewById(R.id.top_other);
        otherText.setVisibility(View.VISIBLE);
        otherText.setText("免费券");
        // The listener goes on the whole top layout, so a tap anywhere on it fires, not only on
        // the coupon text.
        topLayout.setOnClickListener(new CouponClickListener(this));

    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // The loading state stays on screen until the detail callback changes the layout.
        loadingLayout.showLoading();
        banner = (DecentBanner) findViewById(R.id.rescue_slider);
        serviceGroupsText = (TextView) findViewById(R.id.rescue_service_groups_tv);
        tollText = (TextView) findViewById(R.id.rescue_toll_tv);
        serviceItemText = (TextView) findViewById(R.id.rescue_service_item_tv);
        findViewById(R.id.rescue_apply_btn).setOnClickListener(this);
    }

    //显示救援详情
    void showDetail(RescueDetailRsp rsp) {
        // All three fields arrive as HTML markup and are rendered with Html.fromHtml instead of
        // being set as plain text.
        serviceGroupsText.setText(Html.fromHtml(rsp.getRescuedetail().getServiceobject()));
        tollText.setText(Html.fromHtml(rsp.getRescuedetail().getFeesacle()));
        serviceItemText.setText(Html.fromHtml(rsp.getRescuedetail().getServiceproject()));
    }

    private void loadBanners() {
        // Province, city and area are read from AppConfig at call time, so banners follow whatever
        // home location is stored when the page opens.
        InsuranceApi.getRescueBanners(this, tabType, AppConfig.getInstance().getString("home_loc_p"),
                AppConfig.getInstance().getString("home_loc_c"), AppConfig.getInstance().getString("home_loc_a"),
                new BannerLoadCallback(this)
        );
    }

    final void loadRescueDetail() {
        InsuranceApi.getRescueDetail(this, rescueId, 1, new DetailLoadCallback(this));
    }

    private void submitApply() {
        // Longitude, latitude and address also come from AppConfig, read when the user taps apply
        // rather than when the page opens.
        InsuranceApi.sendRescueRequest(this, rescueId, AppConfig.getInstance().getString("home_loc_longitude_str"),
                AppConfig.getInstance().getString("home_loc_latidue_str"),
                AppConfig.getInstance().getString("home_loc_address"), new SubmitApplyCallback(this));
    }

    @Override
    public void onBannerClick(BannerItem item) {
        // The event id is built from the tab type and banner position: tab 6 with a banner at
        // position 2 gives "rp702-3.2".
        MobclickAgent.onEvent(this, "rp70" + (tabType - 4) + "-3." + item.getPosition());
        IntentUtils.openLink(this, item.getLink());
    }

    @Override
    public void onClick(View v) {
        // For tab 7 this logs "rp703-2".
        MobclickAgent.onEvent(this, "rp70" + (tabType - 4) + "-2");
        // A request is submitted only for a logged-in user, but the call dialog opens in every
        // case, after any submission has started.
        if (XMDDContext.getInstance().getUserInfo().isLogin())
            submitApply();

        Navigator.showCallDialog(this, "救援电话", "4000-000-000");
    }
}
