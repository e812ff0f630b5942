/*
 * Lets the user view their gift packages and redeem a new one by code. onCreate sets up the title
 * bar, requests the package list and starts the loading state. initContextView inflates the code
 * form and the package container into user_gift_ll. When the list response arrives it is stored in
 * mDatas and updateGiftContextUI rebuilds the rows from it. A successful redemption in queueGift
 * fetches the list again, so mDatas is the only state carried between fetching and rendering.
 */
package com.lorlenor.o2o.android.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.GiftEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserCouponpkgGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

/**
 * 用户模块--(账户管理--)礼包
 */

public class UserGiftActivity extends BaseLoadingAcitvity {

    /**
     * Title-bar back button; set in initUI and finishes the activity when tapped.
     */
    private ImageView mBack;
    private TextView mTitle;
    private ScrollView mScrollView;
    /**
     * Container that gets one inflated row per package; filled only by updateGiftContextUI.
     */
    private LinearLayout mGiftContextLayout;
    private EditText mGiftEt;
    private TextView mSubmitTv;
    /**
     * Clear button for the code field; shown only while the field holds text.
     */
    private ImageView mCancel;

    /**
     * Last package list from a successful response; null until the first such response and cleared
     * again in onDestroy.
     */
    private ArrayList<GiftEntity> mDatas = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect);
        initUI();
        // The request is asynchronous, so the list is rendered later from its callback.
        getGiftDatas();
        startLoading();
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
        super.onDestroy();
        mDatas = null;
    }

    /**
     * 构建礼包内容视图
     */
    @Override
    protected void initContextView() {
        LinearLayout mUserGiftLL = (LinearLayout) findViewById(R.id.user_gift_ll);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.loading_user_gift, null);
        mScrollView = (ScrollView) view.findViewById(R.id.user_gift_sv);
        mGiftContextLayout = (LinearLayout) view.findViewById(R.id.user_gift_context_out_ll);
        mGiftEt = (EditText) view.findViewById(R.id.user_gift_et);
        mSubmitTv = (TextView) view.findViewById(R.id.user_gift_tv);

        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitGetGift();
            }
        });
        // Gives the inflated form the id 1 so the RelativeLayout.BELOW rule below can refer to it.
        view.setId(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // params anchors below view id 1 and is the layout passed to setContentView at the end of
        // this method.
        params.addRule(RelativeLayout.BELOW, view.getId());
        view.setLayoutParams(viewParams);
        mUserGiftLL.addView(view);
        mCancel = (ImageView) findViewById(R.id.clear_text_img);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty sequence, which hides this
                // button again.
                mGiftEt.getText().clear();

            }
        });
        mGiftEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows every edit, so typing the first character shows the clear
                // button and deleting the last one hides it.
                if (s != null && s.length() != 0) {
                    mCancel.setVisibility(View.VISIBLE);
                } else {
                    mCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setContentView(mUserGiftLL, params);
    }

    /**
     * 提交领取礼包。
     */
    private void submitGetGift() {
        // A blank code only shows a toast and sends no request.
        if (TextUtils.isEmpty(mGiftEt.getText().toString())) {
            ToastHelper.showShort("请输入礼包兑换码");
        } else {
            queueGift(mGiftEt.getText().toString());
        }
    }

    /**
     * 初始化布局
     */
    private void initUI() {
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.top_other).setVisibility(View.GONE);
        findViewById(R.id.top_right_iv).setVisibility(View.VISIBLE);
        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837721", (ImageView) findViewById(R.id.top_right_iv));
        findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebActivity(UserGiftActivity.this, "http://www.app.example/apphtml/guanyulibao.html");
            }
        });
        mBack = (ImageView) findViewById(R.id.top_back);
        mTitle = (TextView) findViewById(R.id.top_title);
        mTitle.setText("礼包");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilds the package list from mDatas, one item_user_gift row per package, each holding one
     * item_user_gift_context line per coupon with its name and remaining uses. It relies on
     * initContextView having set mGiftContextLayout and mScrollView first. When mDatas is null or
     * empty, the rows are left as they are and only a relayout is requested.
     */
    private void updateGiftContextUI() {
        if (mDatas != null && mDatas.size() > 0) {
            // Existing rows are dropped so a refetch after a redemption does not stack a second
            // copy of each package.
            mGiftContextLayout.removeAllViews();
            for (int i = 0; i < mDatas.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_user_gift, null);
                ((TextView) view.findViewById(R.id.item_user_gift_name_tv)).setText(mDatas.get(i).getName());
                LinearLayout giftContext = (LinearLayout) view.findViewById(R.id.item_user_gift_context_ll);
                //左右边距按屏幕宽度计算
                DisplayMetrics dm = getResources().getDisplayMetrics();
                //礼包单个控件之间的高度差
                int h1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, dm);
                //左右边距
                int w1 = (int) (((dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm)) * 0.0386));
                // Adds a fixed 12dp to the width-based margin. Example at 1080px wide and density
                // 3: (1080 - 72) * 0.0386 = 38.9, truncated to 38, plus 36 gives 74px on each
                // side, and h1 is 144px below each package.
                w1 = (int) (w1 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(w1, 0, w1, h1);
                giftContext.setLayoutParams(params);
                for (int j = 0; j < mDatas.get(i).getCoupons().size(); j++) {
                    LinearLayout contextView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_user_gift_context, null);
                    ((TextView) contextView.findViewById(R.id.item_user_gift_left)).setText(mDatas.get(i).getCoupons().get(j).getCouponname());
                    ((TextView) contextView.findViewById(R.id.item_user_gift_right)).setText("可用" + mDatas.get(i).getCoupons().get(j).getLeftamount() + "次");
                    // Coupons go in list order at index j, so the lines match getCoupons order.
                    giftContext.addView(contextView, j);
                }
                mGiftContextLayout.addView(view, i);
            }
        }
        //绘制
        mGiftContextLayout.requestLayout();
        mGiftContextLayout.invalidate();
        mScrollView.requestLayout();
        mScrollView.invalidate();
    }

    /**
     * 获取礼包数据。
     */
    private void getGiftDatas() {
        HTTPServer.UserCouponpkgGet(this, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                UserCouponpkgGetRsp rsp = (UserCouponpkgGetRsp) response;
                // A failed result keeps the previous mDatas, so the existing list is rendered
                // again rather than cleared.
                if (rsp.isSuccess()) {
                    mDatas = rsp.getCoupons();
                }
                // Loading state and HUD are cleared on both success and failure, so the screen
                // never stays blocked after a response.
                stopLoading();
                updateGiftContextUI();
                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                stopLoading();
                dismissHUD();
            }
        });
    }

    /**
     * 领取礼包。
     */
    private void queueGift(String pkgCode) {
        // The HUD stays up until one of the callbacks below dismisses it.
        showHUD();
        HTTPServer.UserCouponQueueGain(this, pkgCode, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    ToastHelper.showShort("领取成功，礼包将于5分钟内发送到您的账户，请注意查收");
                    // Refreshes the list; that request's callback also dismisses the HUD.
                    getGiftDatas();
                } else {
                    // Server-side rejections show the server's error text for longer than the
                    // success toast.
                    ToastHelper.showLong(response.getError());
                }
                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                dismissHUD();
            }
        });
    }
}
