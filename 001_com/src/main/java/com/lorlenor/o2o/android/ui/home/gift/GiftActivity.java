/*
 * Runs the weekly coupon screen: the user checks whether this week's coupon can be claimed, claims
 * it, and shares the result. awardCheck asks the server for leftday, isused and either total and
 * tip or amount, stores them in fields, and then calls updateGiftUI. updateGiftUI shows the claim
 * panel when leftday is 0, the claimed panel when it is above 0, and neither panel otherwise. The
 * claim button calls getGift, which sends three saved home-location values and switches to the
 * claimed panel on success. The share handler builds its message from mAmount, so the amount must
 * be set by a check or a claim before sharing shows a real value.
 */
package com.lorlenor.o2o.android.ui.home.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserAwardCheckRsp;
import com.lorlenor.o2o.android.httprsp.UserAwardGainRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

/**
 * Implements the share callbacks so the share popup and the Weibo and QQ SDK responses come back
 * to this activity.
 */
public class GiftActivity extends BaseShareActivity implements IWeiboHandler.Response, IUiListener, BaseShareActivity.ShareTypeOnClickListener {
	/** 额外参数：礼券弹窗已显示过 */
	public static final String EXTRA_GIFT_SHOWN = "extra_gift_shown";

    private ImageView mTopImg;
    private ImageView mBottomImg;
    private LinearLayout mTopLayout;
    private LinearLayout mBottomLayout;
    private RelativeLayout mUserBgLayout;
    private ImageView mUsedImg;

    private String mTip;
    /**
     * Stays -1 until a check reply arrives, and a negative value makes updateGiftUI hide both
     * panels.
     */
    private int mLeftDay = -1;
    private int mTotal;
    private int mAmount;

    /**
     * 0 gives the normal coupon background; any other value gives the used background, shows the
     * stamp and greys the fee text.
     */
    private int mIsused;

    private TextView mGiftGotTv;
    private TextView mGiftFeeTv;
    private TextView mGiftTipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateGiftUI, called from this request's callbacks, uses the views set in initView, so
        // the callback must be handled after initView has run.
        awardCheck();
        setContentView(R.layout.activity_gift);
        initView();
        // Routes share-popup taps to onSharePopupWindowViewOnClickListener with the chosen share
        // type.
        setmSharePopupViewOnClickListner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any share popup still open when the screen comes back to the front.
        dismissPopupWidow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Parses the intent extras the same way awardCheck parses the reply. A missing leftday becomes
     * 0, so total and tip are read.
     */
    private void getExtrasData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mLeftDay = extras.getInt("leftday", 0);
            if (mLeftDay == 0) {
                mTotal = extras.getInt("total");
                mTip = extras.getString("tip");
            } else {
                mAmount = extras.getInt("amount");
            }
        }

    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the title area opens a web page that explains the weekly coupon.
        findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebActivity(GiftActivity.this, "http://www.vendor.example/apphtml/meizhouliquan.html");
            }
        });
        findViewById(R.id.top_other).setVisibility(View.GONE);
        findViewById(R.id.top_right_iv).setVisibility(View.VISIBLE);
        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837721", (ImageView) findViewById(R.id.top_right_iv));
        ((TextView) findViewById(R.id.top_title)).setText("每周礼券");
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        mTopImg = (ImageView) findViewById(R.id.gift_bg_top_img);
        mBottomImg = (ImageView) findViewById(R.id.gift_bg_bot_img);
        initImageParams();
        mTopLayout = (LinearLayout) findViewById(R.id.gift_context_1_layout);
        mBottomLayout = (LinearLayout) findViewById(R.id.gift_context_2_layout);
        mUserBgLayout = (RelativeLayout) findViewById(R.id.gift_tips_out_ll);
        mUsedImg = (ImageView) findViewById(R.id.gift__used_iv);

        mGiftGotTv = (TextView) findViewById(R.id.gift_got_tv);
        mGiftFeeTv = (TextView) findViewById(R.id.gift_fee_tv);
        mGiftTipTv = (TextView) findViewById(R.id.gift_tips_tv);

        findViewById(R.id.gift_get_gift_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGift();
            }
        });
        findViewById(R.id.gift_see_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon list, passing 1.
                UIHelper.showNewCouponActivity(GiftActivity.this, 1);
            }
        });
        findViewById(R.id.gift_share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopupWidow();
            }
        });
    }

    private void updateGiftUI() {
        // For example, leftday 0 shows the claim panel with the claimer count, leftday 3 shows the
        // claimed panel saying 3 days remain, and -1 hides both panels.
        if (this.mLeftDay == 0) {
            mTopLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.INVISIBLE);
            mGiftGotTv.setText("已有" + mTotal + "人领取");
        } else if (mLeftDay > 0) {
            mTopLayout.setVisibility(View.INVISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mGiftFeeTv.setText("" + mAmount);
            mGiftTipTv.setText("您已领取礼券，" + mLeftDay + "天后再来领取吧！");
        } else {
            mTopLayout.setVisibility(View.INVISIBLE);
            mBottomLayout.setVisibility(View.INVISIBLE);
        }

        if (mIsused == 0) {
            mUserBgLayout.setBackgroundResource(R.drawable.ic_gift_quan_bg);
            mUsedImg.setVisibility(View.INVISIBLE);
        } else {
            mUserBgLayout.setBackgroundResource(R.drawable.ic_gift_quan_used_bg);
            mUsedImg.setVisibility(View.VISIBLE);
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837612", mUsedImg);

            // Only the used case sets the grey colour; nothing here restores the original colour.
            mGiftFeeTv.setTextColor(getResources().getColor(R.color.common_gray));
            ((TextView) findViewById(R.id.gift_fee_0)).setTextColor(getResources().getColor(R.color.common_gray));
            ((TextView) findViewById(R.id.gift_fee_1)).setTextColor(getResources().getColor(R.color.common_gray));
        }


    }

    private void initImageParams() {
        // The usable height is the screen height minus the title bar. For example, 1920 px minus
        // 150 px gives 1770, so the top image is 690 px (39%) and the bottom image is 1203 px
        // (68%).
        double h = getResources().getDisplayMetrics().heightPixels - getResources().getDimension(R.dimen.title_bar_height);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (h * 0.39));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (h * 0.68));
        // The top image sits below gift_top and the bottom image below the top image, giving a
        // fixed vertical stack.
        params1.addRule(RelativeLayout.BELOW, findViewById(R.id.gift_top).getId());
        params2.addRule(RelativeLayout.BELOW, mTopImg.getId());
        mTopImg.setLayoutParams(params1);
        mBottomImg.setLayoutParams(params2);
        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837639", mTopImg);
        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837632", mBottomImg);
    }

    /**
     * Switches to the claimed panel after a claim. The server's tip replaces the days-left
     * message, and mLeftDay is not changed.
     */
    private void updateUI(String tip, int fee) {
        mTopLayout.setVisibility(View.INVISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mGiftFeeTv.setText("" + fee);
        mGiftTipTv.setText(tip);
    }

    private void getGift() {
        showHUD();
        // Sends the values stored under home_loc_p, home_loc_c and home_loc_a as the three
        // location arguments.
        HTTPServer.UserAwardGain(GiftActivity.this, CyroroSharedPreHelper.getInstance().getStringValue("home_loc_p"), CyroroSharedPreHelper.getInstance().getStringValue("home_loc_c"), CyroroSharedPreHelper.getInstance().getStringValue("home_loc_a"),
                new JsonSignRspHandler() {

                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        UserAwardGainRsp rsp = (UserAwardGainRsp) response;
                        if (rsp.isSuccess()) {
                            // Stores the claimed amount so later share messages quote it.
                            mAmount = rsp.getAmount();
                            updateUI(rsp.getTip(), rsp.getAmount());
                        } else {
                            // Shows the server's error text; the HUD is dismissed after either
                            // branch.
                            ToastHelper.showShort(rsp.getError());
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


    private void awardCheck() {
        showHUD(getResources().getString(R.string.hud_loading), true);
        HTTPServer.UserAwardCheck(this, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                UserAwardCheckRsp rsp = (UserAwardCheckRsp) response;
                if (rsp.isSuccess()) {
                    // The reply carries total and tip only when leftday is 0, and amount
                    // otherwise, matching the branches in updateGiftUI.
                    mLeftDay = rsp.getLeftday();
                    mIsused = rsp.getIsused();
                    if (mLeftDay == 0) {
                        mTotal = rsp.getTotal();
                        mTip = rsp.getTip();
                    } else {
                        mAmount = rsp.getAmount();
                    }
                } else {
                    // On a non-success reply the fields keep their earlier values. On the first
                    // check mLeftDay is still -1, so both panels end up hidden.
                    ToastHelper.showLong(rsp.getError());
                }
                dismissHUD();
                updateGiftUI();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                dismissHUD();
                // Updates the screen on failure too, so a failed first check leaves both panels
                // hidden instead of showing stale content.
                updateGiftUI();
            }
        });
    }

    @Override
    public void onSharePopupWindowViewOnClickListener(View v, int type) {

        // Types 0 to 3 go to shareWechat, sharePengyouquan, shareWeibo and shareQQ with the same
        // title, message and page. QQ takes an image URL instead of a drawable, and any other type
        // does nothing.
        if (type == 0) {
            this.shareWechat("示例应用每周礼券送不停，洗车不用愁！", "我抢到了" + mAmount + "元洗车代金券，邀您来PK！每周都能领，快去试试手气吧！", "http://www.vendor.example/apphtml/weeklycoupon.html", null, R.drawable.icon_shared_gift);
        } else if (type == 1) {
            sharePengyouquan("示例应用每周礼券送不停，洗车不用愁！", "我抢到了" + mAmount + "元洗车代金券，邀您来PK！每周都能领，快去试试手气吧！", "http://www.vendor.example/apphtml/weeklycoupon.html", null, R.drawable.icon_shared_gift);
        } else if (type == 2) {
            shareWeibo("示例应用每周礼券送不停，洗车不用愁！", "我抢到了" + mAmount + "元洗车代金券，邀您来PK！每周都能领，快去试试手气吧！", "http://www.vendor.example/apphtml/weeklycoupon.html", null, R.drawable.ic_shared_weibo_2);
        } else if (type == 3) {
            shareQQ("示例应用每周礼券送不停，洗车不用愁！", "我抢到了" + mAmount + "元洗车代金券，邀您来PK！每周都能领，快去试试手气吧！", "http://www.vendor.example/apphtml/weeklycoupon.html", "http://cdn.vendor.example/qq_share.jpg");
        }
    }
}
