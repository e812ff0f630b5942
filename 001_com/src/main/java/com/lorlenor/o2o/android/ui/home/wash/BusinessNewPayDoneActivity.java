/*
 * Shows the payment-complete screen for a shop service order and lets the user rate it with one to
 * five stars, tick quick-comment tags and type text, then offers sharing. A star tap goes through
 * onClick to updateRateImageUI, which redraws the stars and has updateRateCommentUI build tag rows
 * from the shared XMDDContext fast-rate list for that level. Tag taps flip checked flags in that
 * shared list through updateSelectFastRate. The submit button calls submitReview, whose success
 * handler copies the selected tags and rebuilds a read-only view. mCurrentStar is the index tying
 * all of these to one list, and leaving always goes through finishPayDone.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.FastRateComment;
import com.lorlenor.o2o.android.entity.FastRateEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserOrderServiceRateRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.widget.CircleDoneSuccessView;
import com.lorlenor.o2o.android.xmdd.R;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

public class BusinessNewPayDoneActivity extends BaseShareActivity implements IWeiboHandler.Response, BaseShareActivity.ShareTypeOnClickListener, IUiListener, View.OnClickListener {
    /**
     * Amount paid, read from the intent extra "data" and kept across recreation by
     * onSaveInstanceState.
     */
    private double mPayFee = 0.0;
    /**
     * Order id sent with the rating request in submitReview.
     */
    private int mOrderId;
    private String mShopName;// 商家名称
    private String mServiceName;// 服务名称

    private String mShopPicUrl;// 商家图片
    private CircleDoneSuccessView mSuccessDoneView;
    private TextView mPayReview; // 点评按钮
    private View mShareView;
    /**
     * Five star images; index i holds fastrate_img_i and equals the zero-based star level that
     * tapping it selects.
     */
    private ImageView[] mRateRanks = null;// 评价星级
    /**
     * Clickable cells of the current tag rows; each index equals the comment's index in the list
     * being shown, and the array is replaced on every rebuild.
     */
    private View[] mViews = null;// 快速评论控件
    /**
     * Selected star as a zero-based level, -1 until a star is tapped; used as the index into
     * getmFastRateLists and sent to the server plus one.
     */
    private int mCurrentStar = -1;
    private LinearLayout mFastRateCommont; // 快速评论容器
    private EditText mRateContext; //评论内容
    /**
     * Once true, star taps are ignored and finishPayDone reports the rating as submitted.
     */
    private boolean mSubmitRateSuccess = false; // 提交评论是否成功

    /**
     * Extras are read before views are wired, and registering this activity as the share popup
     * listener routes popup taps to onSharePopupWindowViewOnClickListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_business_paydone_rate);
        getExtrasData(savedInstanceState);
        initView();
        setmSharePopupViewOnClickListner(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 carries a "review" flag back from another screen; a null intent leaves
        // the current flag unchanged.
        if (requestCode == 1000) {
            if (data != null) {
                mSubmitRateSuccess = data.getBooleanExtra("review", false);
            }
        }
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
    }

    /**
     * Back goes through finishPayDone so the caller always gets result 1017 with the flag, not a
     * plain cancel.
     */
    @Override
    public void onBackPressed() {
        finishPayDone();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the keys getExtrasData reads back; mCurrentStar and the tag check state are not
        // saved here.
        outState.putDouble("mPayFee", mPayFee);
        outState.putInt("mOrderId", mOrderId);
        outState.putString("mShopName", mShopName);
        outState.putString("mServiceName", mServiceName);
        outState.putString("mShopPicUrl", mShopPicUrl);
        outState.putBoolean("mSubmitRateSuccess", mSubmitRateSuccess);
    }

    @Override
    public void onClick(View v) {
        // Star taps are ignored after a successful submit, so the shown rating cannot change; each
        // case logs the same event and passes its zero-based level.
        if (!mSubmitRateSuccess) {
            switch (v.getId()) {
                case R.id.fastrate_img_0:
                    MobclickAgent.onEvent(BusinessNewPayDoneActivity.this, "rp110-8");// 统计评价单量
                    updateRateImageUI(0);
                    break;
                case R.id.fastrate_img_1:
                    MobclickAgent.onEvent(BusinessNewPayDoneActivity.this, "rp110-8");
                    updateRateImageUI(1);
                    break;
                case R.id.fastrate_img_2:
                    MobclickAgent.onEvent(BusinessNewPayDoneActivity.this, "rp110-8");
                    updateRateImageUI(2);
                    break;
                case R.id.fastrate_img_3:
                    MobclickAgent.onEvent(BusinessNewPayDoneActivity.this, "rp110-8");
                    updateRateImageUI(3);
                    break;
                case R.id.fastrate_img_4:
                    MobclickAgent.onEvent(BusinessNewPayDoneActivity.this, "rp110-8");
                    updateRateImageUI(4);
                    break;
            }
        }
    }

    private void updateRateImageUI(int rateLevel) {
        // Redraws only when the level changes, so a second tap on the same star does nothing.
        if (mCurrentStar != rateLevel) {
            mCurrentStar = rateLevel;
            for (int i = 0; i < 5; i++) {
                // Stars 0 through rateLevel get one image and the rest the other; for example
                // rateLevel 2 marks the first three of five.
                if (i <= rateLevel) {
                    CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837628",
                            mRateRanks[i]);
                } else {
                    CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837627",
                            mRateRanks[i]);
                }
            }
            // Tags are rebuilt for the new level, sharing is hidden while rating, and the submit
            // button and text box appear on the first star tap.
            updateRateCommentUI(mCurrentStar);
            mShareView.setVisibility(View.INVISIBLE);
            if (mPayReview.getVisibility() == View.GONE) {
                mPayReview.setVisibility(View.VISIBLE);
                mRateContext.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lays out the comments for one level two per row; each inflated row has a left cell (v0 ids)
     * and a right cell (v1 ids).
     */
    private void updateRateCommentUI(int rateLevel) {
        mFastRateCommont.removeAllViews();
        findViewById(R.id.fast_rate_static_tv).setVisibility(View.GONE);
        mFastRateCommont.setVisibility(View.VISIBLE);
        // simSize is the row count, the comment count rounded up to half; for example 5 comments
        // give 3 rows.
        int simSize = 0;
        if (XMDDContext.getInstance().getmFastRateLists().get(rateLevel).size() % 2 == 0) {
            simSize = XMDDContext.getInstance().getmFastRateLists().get(rateLevel).size() / 2;
        } else {
            simSize = (XMDDContext.getInstance().getmFastRateLists().get(rateLevel).size() + 1) / 2;
        }
        mViews = null;
        mViews = new LinearLayout[XMDDContext.getInstance().getmFastRateLists().get(rateLevel).size()];
        // Row width is the screen width minus 48dp and height is a tenth of that; at 1080px and
        // density 3 that is 936 by 93 pixels, with a 20px top margin.
        int devWidth = (int) (getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24 * 2, getResources().getDisplayMetrics()));

        int deviHeight = (int) (((float) devWidth) * 0.1);
        LinearLayout.LayoutParams mFastRateLayoutParams = new LinearLayout.LayoutParams(devWidth, deviHeight);
        mFastRateLayoutParams.setMargins(0, 20, 0, 0);
        // The counter also moves at the i++ inside the body, so each pass fills indices i and i+1;
        // the bound simSize*2 is the count rounded up to even.
        for (int i = 0; i < simSize * 2; i++) {
            View subView = (View) LayoutInflater.from(this).inflate(R.layout.view_paydone_fastrate, null);
            subView.setLayoutParams(mFastRateLayoutParams);
            TextView textView0 = (TextView) subView.findViewById(R.id.view_fast_rate_v0);
            TextView textView1 = (TextView) subView.findViewById(R.id.view_fast_rate_v1);
            textView0.setText(XMDDContext.getInstance().getmFastRateLists().get(rateLevel).getComments().get(i).getComment());
            // Colour and tick image follow the checked flag stored in XMDDContext, so earlier
            // selections show again when the rows are rebuilt or another star is chosen.
            if (XMDDContext.getInstance().getmFastRateLists().get(rateLevel).getComments().get(i).ismIsChecked()) {
                textView0.setTextColor(Color.parseColor("#20AB2A"));
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837689",
                        (ImageView) subView.findViewById(R.id.view_fast_rate_img_v0));
            } else {
                textView0.setTextColor(Color.parseColor("#323232"));
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837690",
                        (ImageView) subView.findViewById(R.id.view_fast_rate_img_v0));
            }
            // The tag stores the comment index for updateSelectFastRate; left cells always get
            // even indices.
            mViews[i] = subView.findViewById(R.id.view_paydone_outll_v0);
            mViews[i].setTag(i);
            mViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(BusinessNewPayDoneActivity.this, "rp110-10");
                    updateSelectFastRate(v);
                }
            });
            // Moves to the right cell's index; the loop's own increment then starts the next row.
            i++;
            if (i < XMDDContext.getInstance().getmFastRateLists().get(rateLevel).size()) {
                textView1.setText(XMDDContext.getInstance().getmFastRateLists().get(rateLevel).getComments().get(i)
                        .getComment());
                if (XMDDContext.getInstance().getmFastRateLists().get(rateLevel).getComments().get(i).ismIsChecked()) {
                    textView1.setTextColor(Color.parseColor("#20AB2A"));
                    CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837689",
                            (ImageView) subView.findViewById(R.id.view_fast_rate_img_v1));
                } else {
                    textView1.setTextColor(Color.parseColor("#323232"));
                    CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837690",
                            (ImageView) subView.findViewById(R.id.view_fast_rate_img_v1));
                }
                mViews[i] = subView.findViewById(R.id.view_paydone_outll_v1);
                mViews[i].setTag(i);
                mViews[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(BusinessNewPayDoneActivity.this, "rp110-10");
                        updateSelectFastRate(v);
                    }
                });
            } else {
                // For an odd count the last right cell is set invisible, not gone, so the left
                // cell keeps its width.
                subView.findViewById(R.id.view_paydone_outll_v1).setVisibility(View.INVISIBLE);
            }
            mFastRateCommont.addView(subView);
        }
    }

    /**
     * 评论点击成功后更新界面 使得未被选中的评论项不可见，将已选中的评论展示。不要让用户去修改。
     *
     * @param rateLevel 星级
     */
    private void updateRateCommentUIAfterSuccess(int rateLevel) {
        // Reads selectSize and getmSelectComments, which copySelectComments fills in the success
        // handler, and sets no click listeners, so every cell is display-only and green.
        mFastRateCommont.removeAllViews();
        findViewById(R.id.fast_rate_static_tv).setVisibility(View.GONE);
        mFastRateCommont.setVisibility(View.VISIBLE);
        int simSize = 0;
        // Same row count rule as updateRateCommentUI, applied to the selected tags only.
        if (XMDDContext.getInstance().getmFastRateLists().get(rateLevel).selectSize() % 2 == 0) {
            simSize = XMDDContext.getInstance().getmFastRateLists().get(rateLevel).selectSize() / 2;
        } else {
            simSize = (XMDDContext.getInstance().getmFastRateLists().get(rateLevel).selectSize() + 1) / 2;
        }
        mViews = null;
        mViews = new LinearLayout[XMDDContext.getInstance().getmFastRateLists().get(rateLevel).selectSize()];
        int devWidth = (int) (getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24 * 2, getResources().getDisplayMetrics()));

        int deviHeight = (int) (((float) devWidth) * 0.1);
        LinearLayout.LayoutParams mFastRateLayoutParams = new LinearLayout.LayoutParams(devWidth, deviHeight);
        mFastRateLayoutParams.setMargins(0, 20, 0, 0);
        for (int i = 0; i < simSize * 2; i++) {
            View subView = (View) LayoutInflater.from(this).inflate(R.layout.view_paydone_fastrate, null);
            subView.setLayoutParams(mFastRateLayoutParams);
            TextView textView0 = (TextView) subView.findViewById(R.id.view_fast_rate_v0);
            TextView textView1 = (TextView) subView.findViewById(R.id.view_fast_rate_v1);

            textView0.setText(XMDDContext.getInstance().getmFastRateLists().get(rateLevel).getmSelectComments()
                    .get(i).getComment());
            textView0.setTextColor(Color.parseColor("#20AB2A"));
            // 隐藏对号图片
            subView.findViewById(R.id.view_fast_rate_img_v0).setVisibility(View.GONE);
            mViews[i] = subView.findViewById(R.id.view_paydone_outll_v0);
            mViews[i].setTag(i);
            // Advances to the right cell's index, as in updateRateCommentUI.
            i++;
            if (i < XMDDContext.getInstance().getmFastRateLists().get(rateLevel).selectSize()) {
                textView1.setText(XMDDContext.getInstance().getmFastRateLists().get(rateLevel).getmSelectComments()
                        .get(i).getComment());
                textView1.setTextColor(Color.parseColor("#20AB2A"));
                // 隐藏对号图片
                subView.findViewById(R.id.view_fast_rate_img_v1).setVisibility(View.GONE);
                mViews[i] = subView.findViewById(R.id.view_paydone_outll_v1);
                mViews[i].setTag(i);
            } else {
                // With an odd number of selected tags, the last right cell stays invisible but
                // keeps its space.
                subView.findViewById(R.id.view_paydone_outll_v1).setVisibility(View.INVISIBLE);
            }
            mFastRateCommont.addView(subView);
        }
    }

    private void updateSelectFastRate(View v) {
        // The index comes from the tag set when the rows were built and is read against
        // mCurrentStar's list, which must still be the list shown.
        int index = (Integer) v.getTag();
        // Toggles the shared checked flag first, then recolours the cell, so getFastRateIDs and
        // later rebuilds see the new state.
        if (XMDDContext.getInstance().getmFastRateLists().get(mCurrentStar).getComments().get(index).ismIsChecked()) {
            XMDDContext.getInstance().getmFastRateLists().get(mCurrentStar).getComments().get(index)
                    .setmIsChecked(false);
            // An even index is a left cell, so the v0 text and image ids are looked up inside the
            // tapped cell; an odd index uses the v1 ids.
            if (index % 2 == 0) {
                ((TextView) v.findViewById(R.id.view_fast_rate_v0)).setTextColor(Color.parseColor("#323232"));
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837690",
                        (ImageView) v.findViewById(R.id.view_fast_rate_img_v0));
            } else {
                ((TextView) v.findViewById(R.id.view_fast_rate_v1)).setTextColor(Color.parseColor("#323232"));
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837690",
                        (ImageView) v.findViewById(R.id.view_fast_rate_img_v1));
            }
        } else {
            XMDDContext.getInstance().getmFastRateLists().get(mCurrentStar).getComments().get(index)
                    .setmIsChecked(true);
            if (index % 2 == 0) {
                ((TextView) v.findViewById(R.id.view_fast_rate_v0)).setTextColor(Color.parseColor("#20AB2A"));
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837689",
                        (ImageView) v.findViewById(R.id.view_fast_rate_img_v0));
            } else {
                ((TextView) v.findViewById(R.id.view_fast_rate_v1)).setTextColor(Color.parseColor("#20AB2A"));
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837689",
                        (ImageView) v.findViewById(R.id.view_fast_rate_img_v1));
            }
        }
    }

    private void getExtrasData(Bundle savedInstanceState) {
        // Saved state is applied first and intent extras after it, so when extras exist they win
        // for the five order fields; mSubmitRateSuccess comes only from saved state.
        Bundle mBundle = getIntent().getExtras();
        if (null != savedInstanceState) {
            mPayFee = savedInstanceState.getDouble("mPayFee");
            mOrderId = savedInstanceState.getInt("mOrderId");
            mShopName = savedInstanceState.getString("mShopName");
            mServiceName = savedInstanceState.getString("mServiceName");
            mShopPicUrl = savedInstanceState.getString("mShopPicUrl");
            mSubmitRateSuccess = savedInstanceState.getBoolean("mSubmitRateSuccess");
        }

        if (mBundle != null) {
            // Missing keys give 0 or null, so an intent without "order" sends order id 0.
            mPayFee = mBundle.getDouble("data");
            mOrderId = mBundle.getInt("order");
            mShopName = mBundle.getString("name");
            mServiceName = mBundle.getString("service");
            mShopPicUrl = mBundle.getString("url");
        }
    }

    private void initView() {
        // 返回
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishPayDone();
            }
        });
        // Hides the top_ll view in the title bar, while the back button and title stay visible.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("支付结果");
        mSuccessDoneView = (CircleDoneSuccessView) findViewById(R.id.pay_done_success);
        // Starts the hook animation of the success view as soon as the screen is built.
        mSuccessDoneView.startHookAnimator();
        mPayReview = (TextView) findViewById(R.id.fast_rate_submit_tv);
        mPayReview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BusinessNewPayDoneActivity.this, "rp110-12");// 统计立即点评首页
                // The toast only warns; submitReview runs either way, and with no star it sends
                // level 0 and an empty id string.
                if (mCurrentStar == -1) {
                    ToastHelper.showShort("请");
                }
                submitReview();
            }
        });
        mShareView = findViewById(R.id.pay_done_share_ll);
        mShareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSharePopupWidow();
            }
        });
        // Array order must match the star levels, because onClick passes the position to
        // updateRateImageUI, which indexes this array.
        mRateRanks = new ImageView[5];
        mRateRanks[0] = (ImageView) findViewById(R.id.fastrate_img_0);
        mRateRanks[1] = (ImageView) findViewById(R.id.fastrate_img_1);
        mRateRanks[2] = (ImageView) findViewById(R.id.fastrate_img_2);
        mRateRanks[3] = (ImageView) findViewById(R.id.fastrate_img_3);
        mRateRanks[4] = (ImageView) findViewById(R.id.fastrate_img_4);
        mFastRateCommont = (LinearLayout) findViewById(R.id.fast_rate_context_layout);
        mRateContext = (EditText) findViewById(R.id.fast_rate_content_ed);
        mRateContext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BusinessNewPayDoneActivity.this, "rp110-11");//点击点评文字框数
            }
        });
        // All five stars share this activity's onClick, which tells them apart by view id.
        mRateRanks[0].setOnClickListener(this);
        mRateRanks[1].setOnClickListener(this);
        mRateRanks[2].setOnClickListener(this);
        mRateRanks[3].setOnClickListener(this);
        mRateRanks[4].setOnClickListener(this);
    }

    private void finishPayDone() {
        // The "data" extra and result code 1017 tell the caller whether a rating was submitted.
        Intent pdIntent = new Intent();
        pdIntent.putExtra("data", mSubmitRateSuccess);
        setResult(1017, pdIntent);
        finish();
    }

    /**
     * Switches to the post-submit layout: text box and submit button hidden, sharing shown, and
     * the typed text echoed only when it is non-empty.
     */
    private void submitRateSuccessUpdateUI() {
        findViewById(R.id.fast_rate_static_tv).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.fast_rate_static_success_tv)).setText("评价成功！");
        findViewById(R.id.fast_rate_left_sp).setVisibility(View.INVISIBLE);
        findViewById(R.id.fast_rate_right_sp).setVisibility(View.INVISIBLE);
        mRateContext.setVisibility(View.GONE);
        mPayReview.setVisibility(View.GONE);
        mShareView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mRateContext.getText().toString())) {
            findViewById(R.id.pay_done_review_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_done_review_show_tv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pay_done_review_show_tv)).setText(mRateContext.getText().toString());
        } else {
            findViewById(R.id.pay_done_review_ll).setVisibility(View.GONE);
            findViewById(R.id.pay_done_review_show_tv).setVisibility(View.GONE);
        }
        // updateRateCommentUIAfterSuccess clears and rebuilds the container, so the final rows
        // show only the selected tags.
        updateRateCommentUI(this.mCurrentStar);
        updateRateCommentUIAfterSuccess(this.mCurrentStar);
    }

    /**
     * 提交评论
     */
    private void submitReview() {
        // The text is trimmed before sending, and the star goes out one-based with the
        // comma-joined tag ids.
        String msg = mRateContext.getText().toString().trim();
        // The loading HUD is dismissed in both callbacks.
        showHUD(getString(R.string.hud_loading), true);
        HTTPServer.UserOderServiceRate(this, mOrderId, mCurrentStar + 1, msg, getFastRateIDs(),
                new JsonSignRspHandler() {

                    @Override
                    public void onSignSuccess(int code, Header[] headers, BaseSignRsp resp) {
                        super.onSignSuccess(code, headers, resp);
                        dismissHUD();
                        final UserOrderServiceRateRsp mResp = (UserOrderServiceRateRsp) resp;
                        // copySelectComments must run before submitRateSuccessUpdateUI because the
                        // read-only rebuild reads the selected list; on rejection a toast shows
                        // the server's sensitive word and the form stays editable.
                        if (mResp.isSuccess()) {
                            mSubmitRateSuccess = true;
                            ToastHelper.showShort("评价成功");
                            XMDDContext.getInstance().getmFastRateLists().get(mCurrentStar).copySelectComments();
                            submitRateSuccessUpdateUI();
                        } else {
                            ToastHelper.showShort("您的评论包含敏感词：" + mResp.getSensitiveword());
                        }
                    }

                    @Override
                    public void onSignFailure(int errCode, Header[] headers, Throwable error) {
                        // Failure only dismisses the HUD; the flag stays false so the user can
                        // submit again.
                        super.onSignFailure(errCode, headers, error);
                        dismissHUD();
                    }

                });
    }

    /**
     * Joins the ids of checked tags for mCurrentStar with commas; for example checked ids 3 and 7
     * give "3,7", and no star or no checked tag gives an empty string.
     */
    private String getFastRateIDs() {
        String ids = "";
        if (mCurrentStar != -1) {
            for (int i = 0; i < XMDDContext.getInstance().getmFastRateLists().get(mCurrentStar).getComments().size(); i++) {
                if (XMDDContext.getInstance().getmFastRateLists().get(mCurrentStar).getComments().get(i).ismIsChecked()) {
                    // The first id goes in without a separator, and every later one is prefixed
                    // with a comma.
                    if (TextUtils.isEmpty(ids)) {
                        ids += XMDDContext.getInstance().getmFastRateLists().get(mCurrentStar).getComments().get(i).getId();
                    } else {
                        ids += ("," + XMDDContext.getInstance().getmFastRateLists().get(mCurrentStar).getComments().get(i).getId());
                    }
                }
            }
        }
        return ids;
    }

    @Override
    public void onSharePopupWindowViewOnClickListener(View view, int shareType) {
        // Share types 0 to 3 each call a different BaseShareActivity helper with the same link;
        // Weibo splits the title and text differently, QQ passes an image URL instead of a
        // drawable, and any other type does nothing.
        if (shareType == 0) {
            shareWechat("车友助手－一分洗车，十分满意", "我完成了洗车，你也来试试吧",
                    "http://www.share-site.example/apphtml/share001.html", null, R.drawable.icon_share);
        } else if (shareType == 1) {
            sharePengyouquan("车友助手－一分洗车，十分满意", "我完成了洗车，你也来试试吧",
                    "http://www.share-site.example/apphtml/share001.html", null, R.drawable.icon_share);
        } else if (shareType == 2) {
            shareWeibo("车友助手－一分洗车，", "十分满意！我完成了洗车，你也来试试吧 ",
                    "http://www.share-site.example/apphtml/share001.html", null, R.drawable.ic_share_weibo);
        } else if (shareType == 3) {
            shareQQ("车友助手－一分洗车，十分满意", "我完成了洗车，你也来试试吧",
                    "http://www.share-site.example/apphtml/share001.html", "http://static.example/logo.jpg");
        }
    }

}
