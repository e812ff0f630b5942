/*
 * Shows the user's coupons in two tabs, unused (mType 2) and used (mType 1). Each tab has its own
 * cached list, page counter and has-more flag, and one adapter renders whichever list mType
 * currently selects. Pages come from HTTPServer.UserResourceCouponGetV2ByPage: the first page on
 * create or when an empty tab is opened, page 1 again after pull-to-refresh clears the tab, and
 * the next page on load-more. Clicking a valid unused coupon of type 6 or 1 fetches share content,
 * keeps it in mRsp and opens a popup whose buttons send it to WeChat chat, WeChat timeline, Weibo
 * or QQ. Weibo results return through onNewIntent to onResponse, QQ results through
 * onActivityResult to the IUiListener callbacks, and each of those closes the popup.
 */
package com.lorlenor.o2o.android.ui.user;

import CyroroLog.Log;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserCouponShareRsp;
import com.lorlenor.o2o.android.httprsp.UserResourcesCouponGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.weibo.AccessTokenKeeper;
import com.lorlenor.o2o.android.wxpay.Util;
import com.lorlenor.o2o.android.xmdd.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

import evviLio.RefreshLayout;

/**
 * Implements IWeiboHandler.Response so Weibo share results reach onResponse, and IUiListener so
 * this activity is the listener passed to the QQ share call.
 */
public class UserCouponActivity extends BaseLoadingAcitvity implements
        IWeiboHandler.Response, IUiListener {

    private ListView mListView;
    private RefreshLayout mRefreshLayout;
    private CouponAdapter mAdapter;
    private TextView mTopLeft;
    private TextView mTopRight;
    /**
     * Link to the coupon package web page; it is visible only on the unused tab and stays null
     * until initContextView inflates it, which is why updateTopUI checks it.
     */
    private TextView mGetMore;

    // 2: unused coupons tab, 1: used coupons tab
    private int mType = 2;
    /**
     * Coupons accumulated page by page for each tab; the adapter reads one or the other by mType,
     * and a list is cleared only by pull-to-refresh on its own tab.
     */
    private ArrayList<CouponEntity> mUnUsedCoupon = new ArrayList<CouponEntity>();
    private ArrayList<CouponEntity> mUsedCoupon = new ArrayList<CouponEntity>();

    /**
     * Created lazily on the first successful share request and then reused for every later share.
     */
    private PopupWindow mPopupWindow = null;
    /**
     * Share content from the latest successful share request; the popup buttons read it when
     * clicked, so one popup serves whichever coupon was shared last.
     */
    private UserCouponShareRsp mRsp = null;
    /**
     * Page numbers for the unused (1) and used (2) tabs, starting at 1; load-more increments them
     * before requesting and a failed request rolls the increment back.
     */
    private int mPageNo1 = 1;
    private int mPageNo2 = 1;
    /**
     * Set from the last response of each tab; load-more requests nothing for a tab whose flag is
     * false.
     */
    private boolean mHasMoreData1 = true;
    private boolean mHasMoreData2 = true;

    /**
     * Platform SDK handles, each created on the first share to that platform, so they are null
     * before then and the callbacks below check for null.
     */
    private IWXAPI mWxApi = null;
    private IWeiboShareAPI mWeiboShareAPI = null;
    private Tencent mTencent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // initView must run before setViewOnClickListener, because the listeners are attached to
        // mTopLeft and mTopRight, which initView looks up.
        initView();
        setViewOnClickListener();
        startLoading();
        // mType starts at 2 and mPageNo1 at 1, so the first request fetches page 1 of the unused
        // tab.
        getCouponDatas();

        // The Weibo API exists only after a Weibo share has been started, so a response is handled
        // here only when that handle is already set.
        if (savedInstanceState != null && mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns the share result in a new intent; handleWeiboResponse passes it
        // on to onResponse.
        if (mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ share results come back as an activity result; passing them to Tencent lets it call
        // onComplete, onError or onCancel on this activity.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the tab styling and closes the share popup when the user comes back, for
        // example from a sharing app.
        updateTopUI();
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

    @Override
    protected void initContextView() {

        // Inflates the list layout as extra content, wires refresh, load-more and item clicks, and
        // pads it by the title bar height so the list starts below the title bar.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(UserCouponActivity.this).inflate(
                R.layout.loading_user_coupon, null);
        mRefreshLayout = (RefreshLayout) view
                .findViewById(R.id.user_coupon_re_ll);
        mListView = (ListView) view.findViewById(R.id.list);

        // The adapter is created only once, so calling this again keeps the same adapter and its
        // data.
        if (mAdapter == null) {
            mAdapter = new CouponAdapter();
        }
        mListView.setAdapter(mAdapter);
        // Footer layout that RefreshLayout shows while a load-more request is running.
        mRefreshLayout.setFooterView(this, mListView,
                R.layout.listview_footer);

        mRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    // Refresh resets only the current tab: its page goes back to 1 and its list is
                    // emptied before the fetch, so page 1 is appended to an empty list and no
                    // duplicates appear. notifyDataSetChanged runs first so the adapter count
                    // matches the cleared list.
                    public void onRefresh() {
                        if (mType == 2) {
                            mPageNo1 = 1;
                            mUnUsedCoupon.clear();
                            mAdapter.notifyDataSetChanged();
                            getCouponDatas();
                        } else {
                            mPageNo2 = 1;
                            mUsedCoupon.clear();
                            mAdapter.notifyDataSetChanged();
                            getCouponDatas();
                        }
                    }
                });

        mRefreshLayout
                .setOnLoadListener(new RefreshLayout.OnLoadListener() {
                    public void onLoad() {
                        // Load-more advances only the current tab and only while the server
                        // reported more data. For example, with mPageNo1 at 2 and mHasMoreData1
                        // true, page 3 is requested; when the flag is false no request is made.
                        if (mType == 2 && mHasMoreData1) {
                            mPageNo1++;
                            getCouponDatas();
                        }
                        if (mType == 1 && mHasMoreData2) {
                            mPageNo2++;
                            getCouponDatas();
                        }
                    }
                });

        mGetMore = (TextView) view.findViewById(R.id.coupon_get_more_tv);
        mGetMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records an analytics event and then opens the coupon package page in the in-app
                // web view.
                MobclickAgent.onEvent(UserCouponActivity.this, "rp304-6");
                UIHelper.showWebActivity(UserCouponActivity.this, "http://www.coupon-app.example/apphtml/couponpkg.html");
            }
        });

        view.setLayoutParams(viewParams);
        // Adds the list as extra content over the activity layout; the top padding keeps it below
        // the title bar.
        view.setPadding(0, (int) getResources().getDimension(R.dimen.title_bar_height), 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(view, params);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Acts only on unused-tab rows that exist in the list; the size check keeps a
                // footer position from indexing past the end. A valid coupon of type 6 or 1 starts
                // sharing by its cid.
                if (mType == 2
                        && mUnUsedCoupon != null
                        && mUnUsedCoupon.size() > position
                        && (mUnUsedCoupon
                        .get(position).getType() == 6 || mUnUsedCoupon
                        .get(position).getType() == 1)
                        && mUnUsedCoupon.get(position).getValid() == 1) {
                    MobclickAgent.onEvent(UserCouponActivity.this, "rp304-3");
                    shareCoupon(mUnUsedCoupon.get(position).getCid());
                } else if (mType == 2
                        && mUnUsedCoupon != null
                        && mUnUsedCoupon.size() > position
                        && mUnUsedCoupon.get(position).getType() == 3
                        && mUnUsedCoupon.get(position).getValid() == 1) {
                    // A valid type 3 coupon only records an analytics event and opens nothing.
                    MobclickAgent.onEvent(UserCouponActivity.this, "rp304-5");
                } else if (!(mType == 2
                        && mUnUsedCoupon != null
                        && mUnUsedCoupon.size() > position
                        && (mUnUsedCoupon.get(position).getType() == 2 || mUnUsedCoupon
                        .get(position).getType() == 4)
                        && mUnUsedCoupon.get(position).getValid() == 1)) {
                    MobclickAgent.onEvent(UserCouponActivity.this, "rp304-4");
                }
            }
        });
    }

    /**
     * Restyles the two tab headers so the selected one gets white text and its _0 drawable and the
     * other gets green text and its _1 drawable; the package link appears only with the unused
     * tab.
     */
    private void updateTopUI() {
        if (mType == 2) {
            mTopLeft.setTextColor(Color.parseColor("#FFFFFF"));
            mTopLeft.setBackgroundResource(R.drawable.ic_coupon_left_0);
            mTopRight.setTextColor(Color.parseColor("#20AB2A"));
            mTopRight.setBackgroundResource(R.drawable.ic_coupon_right_1);
            if (mGetMore != null) mGetMore.setVisibility(View.VISIBLE);
        } else {
            mTopLeft.setTextColor(Color.parseColor("#20AB2A"));
            mTopLeft.setBackgroundResource(R.drawable.ic_coupon_left_1);
            mTopRight.setTextColor(Color.parseColor("#FFFFFF"));
            mTopRight.setBackgroundResource(R.drawable.ic_coupon_right_0);
            if (mGetMore != null) mGetMore.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the tab headers in the activity's own layout, not in the list view inflated by
     * initContextView.
     */
    private void initView() {
        mTopLeft = (TextView) findViewById(R.id.top_coupon_left);
        mTopRight = (TextView) findViewById(R.id.top_coupon_right);
    }

    private void setViewOnClickListener() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Selecting the unused tab fetches only when its list is empty, using the current
        // mPageNo1. Otherwise the cached list is redrawn and the empty state updated without a
        // network call.
        mTopLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCouponActivity.this, "rp304-1");
                mType = 2;
                updateTopUI();
                if (mUnUsedCoupon == null || mUnUsedCoupon.size() == 0) {
                    mAdapter.notifyDataSetChanged();
                    getCouponDatas();
                } else {
                    mAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        });

        // Same as the left tab, but for the used tab and mPageNo2.
        mTopRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCouponActivity.this, "rp304-2");
                mType = 1;
                updateTopUI();
                if (mUsedCoupon == null || mUsedCoupon.size() == 0) {
                    mAdapter.notifyDataSetChanged();
                    getCouponDatas();
                } else {
                    mAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        });
    }

    /**
     * Stops the pull-to-refresh spinner; mRefreshLayout is set only in initContextView, so it may
     * still be null here.
     */
    private void stopRefreshRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stops the load-more footer; it checks for null for the same reason as stopRefreshRefresh.
     */
    private void stopRefreshLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoading(false);
        }
    }

    /**
     * Requests one page for the current tab; the HUD is shown only for the used tab while its list
     * is empty.
     */
    private void getCouponDatas() {
        if (mType == 1 && mUsedCoupon.size() == 0) {
            showHUD();
        }
        // Type and page are captured when the request starts, because the user may switch tabs
        // before it returns; the response and any rollback then apply to the tab that asked.
        final int type = mType;
        final int pageNo = mType == 2 ? mPageNo1 : mPageNo2;

        HTTPServer.UserResourceCouponGetV2ByPage(UserCouponActivity.this,
                type, pageNo,
                new JsonSignRspHandler() {

                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers,
                                              BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        UserResourcesCouponGetRsp rsp = (UserResourcesCouponGetRsp) response;
                        if (rsp.isSuccess()) {
                            // Results are appended to the list of the tab that made the request.
                            // Paging relies on each response holding only the
                            // next page.
                            if (type == 2) {
                                for (CouponEntity entity : rsp.getCoupons()) {
                                    mUnUsedCoupon.add(entity);
                                }
                                mHasMoreData1 = rsp.isHasMoreData();
                            } else {
                                for (CouponEntity entity : rsp.getCoupons()) {
                                    mUsedCoupon.add(entity);
                                }
                                mHasMoreData2 = rsp.isHasMoreData();
                            }
                        }
                        // Every indicator is stopped after any response. If the server reports
                        // failure, the lists stay unchanged but the list and empty state are still
                        // redrawn.
                        stopLoading();
                        stopRefreshLoading();
                        stopRefreshRefresh();
                        mAdapter.notifyDataSetChanged();
                        updateEmptyView();
                        dismissHUD();
                    }

                    @Override
                    public void onSignFailure(int statusCode, Header[] headers,
                                              Throwable throwable) {
                        super.onSignFailure(statusCode, headers, throwable);
                        // Undoes the load-more increment only if the counter still holds the
                        // requested page, so a refresh that reset it to 1 in the meantime is kept.
                        // Example: mPageNo1 goes from 2 to 3, page 3 fails, mPageNo1 returns to 2,
                        // and the next load retries page 3. Page 1 is never decremented.
                        if (pageNo > 1) {
                            if (type == 2 && mPageNo1 == pageNo) mPageNo1--;
                            else if (type != 2 && mPageNo2 == pageNo) mPageNo2--;
                        }
                        stopLoading();
                        stopRefreshLoading();
                        stopRefreshRefresh();
                        updateEmptyView();
                        dismissHUD();
                    }

                });
    }

    /**
     * Chooses the empty message from the current tab, not the tab that made the request, and hides
     * it when that tab's list has rows.
     */
    private synchronized void updateEmptyView() {
        if (mType == 2
                && (mUnUsedCoupon == null || mUnUsedCoupon.size() == 0)) {
            showEmptyDelayed("暂无优惠券");
        } else if (mType == 1
                && (mUsedCoupon == null || mUsedCoupon.size() == 0)) {
            showEmptyDelayed("您未使用过优惠券");
        } else {
            dismissEmpty();
        }
    }

    /**
     * Fetches share content for one coupon. On success the response is kept in mRsp and the share
     * popup opens; on a server-side error its message is shown as a toast. The HUD is closed in
     * every path.
     */
    private void shareCoupon(int cid) {
        showHUD();
        HTTPServer.UserCouponShare(UserCouponActivity.this, cid,
                new JsonSignRspHandler() {

                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers,
                                              BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        mRsp = (UserCouponShareRsp) response;
                        if (mRsp.isSuccess()) {
                            showPopWindow();
                        } else {
                            ToastHelper.showShort(response.getError());
                        }
                        dismissHUD();
                    }

                    @Override
                    public void onSignFailure(int statusCode, Header[] headers,
                                              Throwable throwable) {
                        super.onSignFailure(statusCode, headers, throwable);
                        dismissHUD();
                    }
                });
    }

    /**
     * Dims the activity window to 40% opacity while the popup is shown and restores full opacity
     * when it closes. mTopLeft only supplies the window token; the popup is placed by
     * Gravity.BOTTOM.
     */
    private void showPopWindow() {
        if (mPopupWindow == null) {
            initPopupWindow();
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(mTopLeft, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();

        // The dismiss listener is set again on each show and replaces the previous one; it is the
        // only place the window opacity is restored.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds the share popup once. Tapping its background or the fifth button closes it, and
     * buttons 0 to 3 map to WeChat chat, WeChat timeline, Weibo and QQ through
     * downloadSharePicAndShare.
     */
    private void initPopupWindow() {
        View view = View.inflate(this, R.layout.pop_share, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.pop_share_ll_0).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        downloadSharePicAndShare(mRsp, 0);
                    }
                });
        view.findViewById(R.id.pop_share_ll_1).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        downloadSharePicAndShare(mRsp, 1);
                    }
                });
        view.findViewById(R.id.pop_share_ll_2).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        downloadSharePicAndShare(mRsp, 2);
                    }
                });
        view.findViewById(R.id.pop_share_ll_3).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        downloadSharePicAndShare(mRsp, 3);
                    }
                });
        view.findViewById(R.id.pop_share_ll_4).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mPopupWindow != null) mPopupWindow.dismiss();
                    }
                });

        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it on older Android versions; an empty BitmapDrawable serves that purpose.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(view);
    }

    /**
     * Gives each WeChat request a distinct transaction id: the type followed by the current
     * millisecond count, or the count alone when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Passes a null bitmap to every sharer, so each one uses its bundled image. An index outside 0
     * to 3 does nothing.
     */
    private void downloadSharePicAndShare(final UserCouponShareRsp rsp,
                                          int shareType) {
        if (shareType == 0) {
            shareWechat(rsp, null);
        } else if (shareType == 1) {
            sharePengyouquan(rsp, null);
        } else if (shareType == 2) {
            shareWeibo(rsp, null);
        } else if (shareType == 3) {
            shareQQ(rsp, null);
        }
    }

    /**
     * Shares mRsp's link, title and text as a webpage card to a WeChat chat (WXSceneSession), or
     * shows a toast when WeChat is not installed.
     */
    private void shareWechat(final UserCouponShareRsp rsp, Bitmap bitmap) {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }

        if (!mWxApi.isWXAppInstalled()) {
            ToastHelper.showShort("您还没有安装微信");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = rsp.getLinkurl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = rsp.getTitle();
            msg.description = rsp.getContent();

            // With no bitmap supplied, the bundled share icon is decoded and used as the card
            // thumbnail.
            if (bitmap == null) {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_share_weixin_3);
                msg.thumbData = Util.bmpToByteArray(thumb, true);
            } else {
                msg.thumbData = Util.bmpToByteArray(bitmap, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            mWxApi.sendReq(req);
        }
    }

    /**
     * Same message as shareWechat, but sent to the WeChat timeline (WXSceneTimeline).
     */
    private void sharePengyouquan(final UserCouponShareRsp rsp, Bitmap bitmap) {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }

        if (!mWxApi.isWXAppInstalled()) {
            ToastHelper.showShort("您还没有安装微信");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = rsp.getLinkurl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = rsp.getTitle();
            msg.description = rsp.getContent();
            if (bitmap == null) {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_share_weixin_3);
                msg.thumbData = Util.bmpToByteArray(thumb, true);
            } else {
                msg.thumbData = Util.bmpToByteArray(bitmap, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            mWxApi.sendReq(req);
        }
    }

    /**
     * The Weibo API is created and registered only once, on the first Weibo share.
     */
    private void shareWeibo(final UserCouponShareRsp rsp, Bitmap bitmap) {
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
                    "YOUR_WEIBO_APP_KEY");
            mWeiboShareAPI.registerApp();
        }

        TextObject textObject = new TextObject();
        // Title, content and link are joined with no separators into one text post, and a bundled
        // image is attached.
        textObject.text = rsp.getTitle() + rsp.getContent()
                + rsp.getLinkurl();
        textObject.actionUrl = "http://www.coupon-app.example/";

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_share_weibo));
        imageObject.identify = Utility.generateGUID();

        weiboMessage.textObject = textObject;
        weiboMessage.mediaObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Uses the stored access token when there is one, otherwise an empty string; when
        // authorization completes, onComplete saves the new token through AccessTokenKeeper.
        Oauth2AccessToken accessToken = AccessTokenKeeper
                .readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        mWeiboShareAPI.sendRequest(this, request, authInfo, token,
                new WeiboAuthListener() {

                    @Override
                    public void onWeiboException(WeiboException arg0) {
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        Oauth2AccessToken newToken = Oauth2AccessToken
                                .parseAccessToken(bundle);
                        AccessTokenKeeper.writeAccessToken(
                                getApplicationContext(), newToken);
                        Toast.makeText(
                                getApplicationContext(),
                                "onAuthorizeComplete token = "
                                        + newToken.getToken(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Shares link, title, summary and a fixed image URL to QQ; the result comes back through
     * onActivityResult to this activity's IUiListener methods.
     */
    private void shareQQ(final UserCouponShareRsp rsp, Bitmap bitmap) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }

        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", rsp.getLinkurl());
        bundle.putString("title", rsp.getTitle());
        bundle.putString("summary", rsp.getContent());
        bundle.putString("imageUrl", "http://cdn.coupon-app.example/share_qq.png");
        mTencent.shareToQQ(this, bundle, this);
    }

    /**
     * Closes the popup and shows a toast for OK, cancel or fail; any other error code closes the
     * popup without a toast.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        dismissPopupWidow();
        switch (baseResp.errCode) {
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(this, "分享成功",
                        Toast.LENGTH_LONG).show();
                break;
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(this, "分享取消",
                        Toast.LENGTH_LONG).show();
                break;
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(
                        this,
                        "分享失败：" + baseResp.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Does nothing until the popup has been created, so onResume and the share callbacks can call
     * it at any time.
     */
    public void dismissPopupWidow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Holds a row's child views, stored as the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView mIsValid;
        public TextView mName;
        public TextView mDes;
        public TextView mValid;
        public TextView mRight;
        public View mSp;
        public LinearLayout mLayout;
    }

    /**
     * Reads whichever list mType selects, so a tab switch needs only notifyDataSetChanged and no
     * new adapter.
     */
    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (mType == 2) ? ((mUnUsedCoupon == null) ? 0
                    : mUnUsedCoupon.size())
                    : ((mUsedCoupon == null) ? 0 : mUsedCoupon.size());
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the coupon; code that needs the entity indexes the lists
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates a row only when no recycled view is offered; otherwise it reuses the cached
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_coupon, parent, false);
                vh = new ViewHolder();

                vh.mLayout = ((LinearLayout) convertView
                        .findViewById(R.id.coupon_ll));
                vh.mIsValid = ((TextView) convertView
                        .findViewById(R.id.coupon_is_valid_tv));
                vh.mName = ((TextView) convertView
                        .findViewById(R.id.coupon_name_tv));
                vh.mDes = ((TextView) convertView
                        .findViewById(R.id.coupon_des_tv));
                vh.mValid = ((TextView) convertView
                        .findViewById(R.id.coupon_valid_tv));
                vh.mRight = ((TextView) convertView
                        .findViewById(R.id.coupon_right_tv));
                vh.mSp = convertView.findViewById(R.id.coupon_sp_v);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Unused-tab rows: shareability is checked before type, so a valid shareable coupon
            // gets the share label and the type 6 background whatever its type. Types 2, 4 and 7
            // share a background, and any other valid type falls to the last branch.
            if (mType == 2) {
                if (mUnUsedCoupon.get(position).getValid() == 1) {
                    if (mUnUsedCoupon.get(position).getIsshareble() == 1) {
                        vh.mRight.setText("转   赠");
                        vh.mIsValid.setVisibility(View.GONE);
                        vh.mLayout
                                .setBackgroundResource(R.drawable.ic_coupon_type_6);
                        vh.mSp.setBackgroundColor(Color.parseColor("#469ac6"));
                    } else if (mUnUsedCoupon.get(position).getType() == 3) {
                        vh.mRight.setText("有   效");
                        vh.mIsValid.setVisibility(View.GONE);
                        vh.mLayout
                                .setBackgroundResource(R.drawable.ic_coupon_type_3);
                        vh.mSp.setBackgroundColor(Color.parseColor("#dd963c"));
                    } else if (mUnUsedCoupon.get(position).getType() == 2
                            || mUnUsedCoupon.get(position).getType() == 4) {
                        vh.mRight.setText("有   效");
                        vh.mIsValid.setVisibility(View.GONE);
                        vh.mLayout
                                .setBackgroundResource(R.drawable.ic_coupon_type_24);
                        vh.mSp.setBackgroundColor(Color.parseColor("#e32121"));
                    } else if (mUnUsedCoupon.get(position).getType() == 7) {
                        vh.mRight.setText("有   效");
                        vh.mIsValid.setVisibility(View.GONE);
                        vh.mLayout
                                .setBackgroundResource(R.drawable.ic_coupon_type_24);
                        vh.mSp.setBackgroundColor(Color.parseColor("#e32121"));
                    } else {
                        vh.mRight.setText("有   效");
                        vh.mIsValid.setVisibility(View.GONE);
                        vh.mLayout
                                .setBackgroundResource(R.drawable.ic_coupon_type_other);
                        vh.mSp.setBackgroundColor(Color.parseColor("#2fac9a"));
                    }
                } else {
                    vh.mRight.setText("已过期");
                    vh.mLayout
                            .setBackgroundResource(R.drawable.ic_coupon_type_used);
                    vh.mSp.setBackgroundColor(Color.parseColor("#c0c0c0"));
                    // header shown only on the first expired coupon
                    if (position == 0
                            || mUnUsedCoupon.get(position - 1).getValid() == 1) {
                        vh.mIsValid.setVisibility(View.VISIBLE);
                    } else {
                        vh.mIsValid.setVisibility(View.GONE);
                    }
                }
                // Name, description and validity range are set on every row, so a recycled row
                // never keeps an earlier coupon's text.
                vh.mName.setText(mUnUsedCoupon.get(position).getName());
                vh.mDes.setText("使用说明："
                        + mUnUsedCoupon.get(position).getDescription());
                vh.mValid.setText("有效期："
                        + StringUtils.D8ToY_M_D(mUnUsedCoupon.get(position)
                        .getValidsince())
                        + " - "
                        + StringUtils.D8ToY_M_D(mUnUsedCoupon.get(position)
                        .getValidrough()));
            } else {
                // Used-tab rows are all grey with the used label and never show the expired
                // header.
                vh.mSp.setBackgroundColor(Color.parseColor("#c0c0c0"));
                vh.mLayout.setBackgroundResource(R.drawable.ic_coupon_type_used);
                vh.mRight.setText("已使用");
                vh.mIsValid.setVisibility(View.GONE);
                vh.mName.setText(mUsedCoupon.get(position).getName());
                vh.mDes.setText("使用说明："
                        + mUsedCoupon.get(position).getDescription());
                vh.mValid.setText("有效期："
                        + StringUtils.D8ToY_M_D(mUsedCoupon.get(position)
                        .getValidsince())
                        + " - "
                        + StringUtils.D8ToY_M_D(mUsedCoupon.get(position)
                        .getValidrough()));
            }

            return convertView;
        }
    }

    /**
     * QQ share callbacks: all three close the popup, and only onComplete shows a success toast.
     */
    @Override
    public void onCancel() {
        Log.d("wash", "onCancel");
        dismissPopupWidow();
    }

    @Override
    public void onComplete(Object response) {
        Log.d("wash", "onComplete");
        dismissPopupWidow();
        ToastHelper.showShort("分享成功");
    }

    @Override
    public void onError(UiError error) {
        Log.d("wash", "onError");
        dismissPopupWidow();
    }
}
