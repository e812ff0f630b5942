/*
 * Shows an insurance service screen with a titled top bar, two entry tiles and a promotion image
 * carousel. onCreate wires the views, asks HTTPServer for promotions using three location strings
 * stored in shared preferences, then sizes the carousel from the screen width. A successful signed
 * response is sorted by weight and rebuilt into slides whose description holds each promotion's
 * link; tapping a slide passes that link to XMDDCmdUtils.handleProtocol. Auto cycling is stopped
 * before every rebuild and again in onDestroy.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.PromotionEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.SystemPromotionGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.utils.XMDDCmdUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;

import melteNo.CyroroSharedPreHelper;

public class InsuracneHomeActivity  extends BaseActivity implements BaseSliderView.OnSliderClickListener {
    private SliderLayout mSliderLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_home);
        initView();
        getInsuranceAdDatas();
        setSliderParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so the carousel no longer advances slides once this
        // screen is torn down.
        mSliderLayout.stopAutoCycle();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen may finish without a result intent, so data is checked for null; a
        // missing return_home extra reads as false and keeps this screen open.
        if(data != null && data.getBooleanExtra("return_home",false)) {
            finish();
        }
    }

    private void initView() {

        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.top_title)).setText("保险服务");

        // INVISIBLE hides the right-hand part of the top bar but keeps its space, so the title
        // layout does not shift.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);

        mSliderLayout = (SliderLayout) findViewById(R.id.insurance_slider);


        findViewById(R.id.insurance_ll_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuracneHomeActivity.this,"rp114-1");
                // Enquiry needs a logged-in user; otherwise only the login screen is opened, and
                // this handler does not go on to enquiry afterwards.
                if (!XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
                    UIHelper.showLogin(InsuracneHomeActivity.this);
                } else {
                    UIHelper.showInsuranceEnquiry(InsuracneHomeActivity.this);
                }
            }
        });

        findViewById(R.id.insurance_ll_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuracneHomeActivity.this,"rp114-4");
                // Unlike the enquiry tile, selling opens without any login check.
                UIHelper.showInsuranceSell(InsuracneHomeActivity.this);
            }
        });

        // A color of -1 is 0xFFFFFFFF as an ARGB int, opaque white; both tile icons use it at 30
        // dp.
        Drawable inquiryIcon = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_insured_inquiry)
                .color(-1)
                .sizeDp(30);

        ImageView inquiryIconIV = (ImageView) findViewById(R.id.ins_inquiry_icon);
        inquiryIconIV.setImageDrawable(inquiryIcon);

        Drawable sellIcon = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_insured_sell)
                .color(-1)
                .sizeDp(30);

        ImageView sellIconIV = (ImageView) findViewById(R.id.ins_sell_icon);
        sellIconIV.setImageDrawable(sellIcon);
    }


    private void setSliderParams(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The height keeps a fixed ratio to the full screen width, e.g. 1080 px wide gives 1080 *
        // 0.2859 = 308.772, truncated by the cast to 308 px.
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(dm.widthPixels,(int)(dm.widthPixels*0.2859));
        mSliderLayout.setLayoutParams(rp);
    }

    private void updateImageSlider(SystemPromotionGetRsp rsp){
        // A null, failed or empty response returns without touching the slider, so any slides
        // already shown stay in place.
        if(rsp != null
                && rsp.isSuccess()
                && rsp.getPromotions() != null && rsp.getPromotions().size() > 0){

            Collections.sort(rsp.getPromotions(), new Comparator<PromotionEntity>(){

                @Override
                public int compare(PromotionEntity lhs, PromotionEntity rhs) {
                    // Sorts by weight, highest first: weights 5 and 9 give compare(5, 9) = 9 - 5 =
                    // 4, so the weight-9 promotion is placed ahead.
                    return rhs.getWeight() - lhs.getWeight();
                }

            });

            mSliderLayout.stopAutoCycle();
            // Slides are cleared before adding, so a second response replaces the carousel instead
            // of appending duplicates.
            mSliderLayout.removeAllSliders();

            // ad_index is 1-based and follows the sorted order, so the highest-weight slide
            // carries 1.
            int i = 1;
            for(PromotionEntity entity: rsp.getPromotions()){
                DefaultSliderView defaultSliderView = new DefaultSliderView(this);
                // The description holds the promotion link that onSliderClick passes on; an empty
                // picture falls back to the default ad image.
                defaultSliderView
                        .description(entity.getLink())
                        .image(TextUtils.isEmpty(entity.getPic())?"android.resource://" + getPackageName() + "/" + R.drawable.ic_default_ad:entity.getPic())
                        .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                        .setOnSliderClickListener(this).bundle(new Bundle()).getBundle().putInt("ad_index", i++);
                mSliderLayout.addSlider(defaultSliderView);
            }

            // The carousel is made visible only here, after at least one slide has been added.
            mSliderLayout.setVisibility(View.VISIBLE);
            mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSliderLayout.setCustomAnimation(new DescriptionAnimation());
            // Each slide is shown for 4000 ms before auto cycling moves on.
            mSliderLayout.setDuration(4000);
            mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            mSliderLayout.startAutoCycle();
        }
    }

    /**
     * The link stored as the slide's description is handed on unchanged, so a promotion without a
     * link passes whatever getLink returned.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        //show protocol
        XMDDCmdUtils.handleProtocol(this, slider.getDescription());
    }

    private void getInsuranceAdDatas(){
        // The request takes the number 11 and the strings stored under home_loc_p, home_loc_c and
        // home_loc_a as they are; a key with no stored value passes whatever getStringValue
        // returns for it.
        HTTPServer.SystemPromotionGete(11,
                CyroroSharedPreHelper.getInstance().getStringValue("home_loc_p"),
                CyroroSharedPreHelper.getInstance().getStringValue("home_loc_c"),
                CyroroSharedPreHelper.getInstance().getStringValue("home_loc_a"),
                new JsonSignRspHandler(){

                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        // The cast relies on this handler receiving a SystemPromotionGetRsp for
                        // this request; updateImageSlider still guards against null.
                        SystemPromotionGetRsp rsp = (SystemPromotionGetRsp)response;
                        updateImageSlider(rsp);
                    }

                    @Override
                    public void onSignFailure(int statusCode, Header[] headers,
                                              Throwable throwable) {
                        // Failure only defers to the base handler, so the carousel is not rebuilt
                        // or made visible.
                        super.onSignFailure(statusCode, headers, throwable);
                    }
                });
    }
}
