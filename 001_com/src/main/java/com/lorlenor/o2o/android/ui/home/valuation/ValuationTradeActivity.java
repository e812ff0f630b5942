/*
 * Lets the user pick third-party used-car trade channels for a city, enter an owner name and
 * phone, and submit them as one request. onCreate reads the city and car ids, builds the top bar
 * and inputs, then asks InsuranceApi for the city's channels through ChannelsLoadCallback. The
 * shared channels list drives two steps: addChannelViews renders one row per entry, and
 * submitValuation sends the entries whose selected flag is set. ChannelClickListener and the other
 * listeners get this activity passed in, so they can reach its package-visible fields and final
 * methods.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.ThirdPartChannelEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.home.rescue.TopBackClickListener;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class ValuationTradeActivity extends BaseActivity {

    /**
     * Neither addChannelViews nor submitValuation checks this for null, so it must be assigned
     * before either runs.
     */
    ArrayList<ThirdPartChannelEntity> channels;

    private LinearLayout channelListPanel;
    TextView tipsView;
    LoadingEmptyLayout loadingLayout;

    private EditText nameInput;
    private EditText phoneInput;

    /**
     * Both ids fall back to 0 when the launching intent lacks the extra; cityId chooses which
     * channels load, and both go into the submit request.
     */
    private int cityId;
    private long carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuation_trade);

        // Extras must be read first because loadChannels sends cityId, and initViews must run
        // before loadChannels because that method uses loadingLayout.
        readIntentExtras();
        initTopBar();
        initViews();
        loadChannels();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        cityId = intent.getIntExtra("extra_city_id", 0);
        carId = intent.getLongExtra("extra_car_id", 0);
    }

    private void initTopBar() {
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText("二手车交易");
        findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener(this));
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        TextView helpText = (TextView) findViewById(R.id.top_other);
        helpText.setText("使用帮助");
        // The click target is the whole top_ll container, not just the help text inside it.
        findViewById(R.id.top_ll).setOnClickListener(new HelpClickListener(this));
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        channelListPanel = (LinearLayout) findViewById(R.id.val_trade_list_panel);
        tipsView = (TextView) findViewById(R.id.val_tips);

        nameInput = (EditText) findViewById(R.id.val_my_name);
        phoneInput = (EditText) findViewById(R.id.val_my_phone);
        // Pre-fills the phone with the logged-in user's number; the user can still edit it before
        // submitting.
        phoneInput.setText(XMDDContext.getInstance().getUserInfo().getmPhone());
        findViewById(R.id.val_submit_btn).setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Appends rows in list order without clearing the panel first, so each call adds another full
     * set of rows.
     */
    final void addChannelViews() {
        for (int i = 0; i < channels.size(); i++){
            View channelView = getLayoutInflater().inflate(R.layout.valuation_trade_list_item, null);
            bindChannelView(channelView, i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the last row loses its divider; with three channels, rows 0 and 1 keep a line
            // and row 2 does not.
            if (i == channels.size() - 1)
            {
                channelView.findViewById(R.id.line).setVisibility(View.GONE);
            }
            channelListPanel.addView(channelView, lp);
        }
    }

    private void bindChannelView(View view, int position) {
        final ThirdPartChannelEntity channel = channels.get(position);
        final CheckBox fourSCheckBox = (CheckBox) view.findViewById(R.id.val_channel_checkbox);
        // The whole row is the click target; the listener gets the row's checkbox and entity so it
        // can change both.
        view.setOnClickListener(new ChannelClickListener(this, channel, fourSCheckBox));
        ((TextView) view.findViewById(R.id.val_channel_name)).setText(channel.getChannelname());
        ((TextView) view.findViewById(R.id.val_channel_money)).setText(channel.getCouponmoney());
        ((TextView) view.findViewById(R.id.val_channel_character))
                .setText(getString(R.string.valuation_character, channel.getCharacter()));
        ((TextView) view.findViewById(R.id.val_channel_user_info))
                .setText(getString(R.string.valuation_user_info, channel.getUsercntinfo()));
    }

    final void loadChannels() {
        loadingLayout.showLoading();
        InsuranceApi.getThirdPartChannels(this, cityId, new ChannelsLoadCallback(this));
    }

    /**
     * Checks run in this order: name present, phone present, phone format, then at least one
     * selected channel. The first failure shows a toast and stops, and each field failure moves
     * focus to that field.
     */
    final void submitValuation() {
        String userName = nameInput.getText().toString();
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.show("请输入车主姓名！");
            nameInput.requestFocus();
        } else {
            String phone = phoneInput.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.show("请输入联系方式！");
                phoneInput.requestFocus();
            } else if (!StringUtils.mn4_isPhoneNumber(phone)) {
                ToastUtils.show("手机号码不合法！");
                phoneInput.requestFocus();
            } else {
                StringBuilder platformBuilder = new StringBuilder();
                for(int i = 0; i < channels.size(); i++){
                    ThirdPartChannelEntity channel = channels.get(i);
                    if (channel.isSelected()) {
                        // The comma goes before every entry except the first, so selecting the
                        // first and third channels yields "a,c" from their channeleng values.
                        if (platformBuilder.length() > 0) {
                            platformBuilder.append(",");
                        }
                        platformBuilder.append(channel.getChanneleng());

                    }
                }
                String platform = platformBuilder.toString();
                if (StringUtils.isEmpty(platform)) {
                    ToastUtils.show("请选择平台！");
                } else {
                    // The HUD appears only after every check passes, just before the asynchronous
                    // submit starts.
                    showHUD();
                    InsuranceApi.submitValuationTrade(this, carId, userName, phone,
                            platform, cityId, new ValuationSubmitCallback(this));
                }
            }
        }
    }
}
