/*
 * Shows a valuation result for one car and offers follow-up actions. The response, car details and
 * a "province/city" location string arrive as intent extras; if they cannot be read, the screen
 * finishes before any view is built. bindViews fills in the car and price fields and wires the
 * buttons that open the more-valuations page, the share picker and a sell-car page whose URL is
 * fetched for the parsed province and city.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.api.XmddHttpCallback;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.httprsp.NewXmddApiHttpRsp;
import com.lorlenor.o2o.android.httprsp.ThirdPartCarEvaluateRsp;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.common.WebConstants;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * 估值结果
 */
public class ValuationResultActivity extends BaseShareActivity {

    CarDetailEntity carDetail;
    ThirdPartCarEvaluateRsp evaluateRsp;

    private String province, city;
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        // readIntentExtras may already have called finish, and then the views are never built, so
        // bindViews does not run without the extras.
        if (isFinishing())
            return;
        setContentView(R.layout.activity_valuation_result);
        initTopBar();
        bindViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        evaluateRsp = intent.getParcelableExtra(ThirdPartCarEvaluateRsp.TAG);
        // Without the valuation response there is nothing to show, so the screen closes and
        // reports a load error.
        if (evaluateRsp == null) {
            finish();
            ToastUtils.show("数据加载出错！");
        } else {
            try {
                carDetail = intent.getParcelableExtra(CarDetailEntity.TAG);
                location = intent.getStringExtra("extra_city");
                // The location is expected as "province/city": "A/B" gives province A and city B.
                // A missing extra or a string with no slash throws, and the catch closes the
                // screen.
                String[] arr = location.split("/");
                province = arr[0];
                city = arr[1];

            } catch (Exception e) {
                finish();
                ToastUtils.show("无法获取地理位置信息!");
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("估值结果");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViews() {
        ImageView logo = (ImageView) findViewById(R.id.val_cp_logo);
        // Loads the car logo with Picasso when one is given, otherwise shows the shop icon.
        if (!StringUtils.isEmpty(carDetail.getLogo())) {
            Picasso.with(ValuationResultActivity.this).load(carDetail.getLogo()).into(logo);
        } else {
            logo.setImageResource(R.drawable.ic_default_shop);
        }

        ((TextView) findViewById(R.id.val_plate_number)).setText(carDetail.getLicencenumber());
        ((TextView) findViewById(R.id.val_car_models)).setText(carDetail.getCarmodel());
        ((TextView) findViewById(R.id.val_car_mileage)).setText(getString(R.string.valuation_mileage, carDetail.getOdo()));
        ((TextView) findViewById(R.id.val_car_buy_time)).setText(StringUtils.D8ToYMD(carDetail.getPurchasedate()));
        ((TextView) findViewById(R.id.val_city)).setText(location);

        ((TextView) findViewById(R.id.val_normal_price)).setText(getString(R.string.valuation_price2, evaluateRsp.getNormalprice()));
        ((TextView) findViewById(R.id.val_better_price)).setText(getString(R.string.valuation_price2, evaluateRsp.getBetterprice()));
        ((TextView) findViewById(R.id.val_best_price)).setText(getString(R.string.valuation_price2, evaluateRsp.getBestprice()));

        ((TextView) findViewById(R.id.val_tips)).setText(evaluateRsp.getTip());

        findViewById(R.id.val_goto_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                // The more-valuations page opens the URL that came with the valuation response.
                params.put(WebConstants.EXTRA_WEB_URL, evaluateRsp.getUrl());
                params.put(WebConstants.EXTRA_TITLE, "更多估值");
                Navigator.startWebActivity(ValuationResultActivity.this, params);
            }
        });

        findViewById(R.id.val_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopupWidow();
            }
        });
        findViewById(R.id.val_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });
    }

    final void requestLocation() {
        showHUD();
        // Uses the province and city parsed from the location extra; the progress overlay is
        // dismissed on both outcomes.
        InsuranceApi.getSellCarUrl(this, province, city, new XmddHttpCallback<NewXmddApiHttpRsp>() {

            @Override
            public void onError(Exception e, String desc) {
                dismissHUD();
                ToastUtils.show("数据加载出错，请稍后重试！");
            }

            @Override
            public void onResponse(NewXmddApiHttpRsp rsp) {
                dismissHUD();
                HashMap<String, Object> params = new HashMap<>();
                // The response's result data is passed as the URL of the sell-car web page.
                params.put(WebConstants.EXTRA_WEB_URL, rsp.getResultdata());
                params.put(WebConstants.EXTRA_TITLE, "我要卖车");
                Navigator.startWebActivity(ValuationResultActivity.this, params);
            }
        });
    }

    @Override
    public void onShareItemClicked(View v, int sharePlatform) {
        // The share button opens this picker; the page is shared as a picture with the share code.
        shareWithScaleAndText(7, sharePlatform, -1.0F, -1.0F, evaluateRsp.getSharecode());
    }
}
