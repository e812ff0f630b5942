/*
 * Hosts one shop's detail flow in a single container, swapping fragments for the detail page, map,
 * order payment, car-wash coupon and cash-voucher pickers, payment result and the review list, and
 * sharing this activity's state with them. A stack of fragment ids runs alongside the fragment
 * back stack, so onBackRemove can set the title and decide when to finish. The shop arrives as a
 * JSON extra, and a title-bar button adds or removes it from the cached favourites through the
 * favourites HTTP calls. A share popup sends a fixed message to WeChat, Weibo or QQ, and each
 * SDK's result comes back through this activity's callbacks.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import CyroroLog.Log;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.entity.ResourcesBindCardEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseFragmentActivity;
import com.lorlenor.o2o.android.ui.base.BaseJTFragment;
import com.lorlenor.o2o.android.ui.base.BaseTitleView;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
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
import com.sina.weibo.sdk.constant.WBConstants;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

/**
 * The activity is itself the Weibo response handler and the QQ IUiListener, so each share SDK
 * reports back into onResponse or into onComplete, onCancel and onError below.
 */
public class BusinessDetailInfoActivity extends BaseFragmentActivity implements IWeiboHandler.Response, IUiListener {

    private BaseTitleView mTitleView;
    private ShopEntity mShopEntity;
    private ShopRatesGetRsp mShopRatesGetRsp = null;
    /**
     * Car-wash coupons used by the picker with id 3; onBackRemove scans them for a selected entry.
     */
    private ArrayList<CouponEntity> mCouponEntities1 = new ArrayList<CouponEntity>();
    //代金券
    private ArrayList<CouponEntity> mCouponEntities2 = new ArrayList<CouponEntity>();
    //所有绑定卡
    private ArrayList<ResourcesBindCardEntity> mBindCarEntity = new ArrayList<ResourcesBindCardEntity>();
    /**
     * Fragment ids in the order they were shown, pushed alongside every addToBackStack call. A
     * size of 1 means only the detail page is left, which onBackRemove treats as the point to
     * finish.
     */
    private Stack<Integer> mStack = new Stack<Integer>();
    /**
     * Id of the visible fragment; it indexes FRAG_TAG and picks the title in updateTitleView.
     */
    private int mCurrentFragment = 0;
    //评论成功后刷新评论列表
    private boolean mReviewStatus = false;
    //支付的时候选择代金券还是优惠券
    private int mSelectGiftType = -1;
    /**
     * Tags indexed by fragment id: 0 detail, 1 map, 2 pay, 3 coupon picker, 4 pay result, 5 rates,
     * 6 voucher picker.
     */
    final String[] FRAG_TAG = {"detailinfo", "detialmap", "orderpay", "selectgiftcard", "payresult", "shoprate", "select_daijinquan"};
    /**
     * Created lazily on the first showPopWindow and reused afterwards.
     */
    private PopupWindow mPopupWindow = null;
    /**
     * Created lazily by whichever WeChat share runs first.
     */
    private IWXAPI mWxApi = null;
    //新浪微博的接口
    private IWeiboShareAPI mWeiboShareAPI = null;
    // QQ分享
    private Tencent mTencent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detailinfo);
        initView();
        getExtraData();
        // Id 0 is pushed first so that the stack starts at size 1 and matches the single
        // back-stack entry added just below.
        mStack.push(mCurrentFragment);
        //Fragement
        BusinessDetailFragment bsf = new BusinessDetailFragment();
        bsf.setActivity(this);
        // Even the first fragment goes on the back stack, which is why onBackPressed is
        // overridden: a plain back press would pop it and leave an empty container.
        getSupportFragmentManager().beginTransaction().add(R.id.business_detail_framelayout, bsf, FRAG_TAG[mCurrentFragment])
                .addToBackStack(FRAG_TAG[mCurrentFragment]).commit();
        // A non-null bundle is treated as a re-creation after returning from Weibo, so the API is
        // rebuilt before the response in the launching intent is handled.
        if (savedInstanceState != null) {
            initWeiboShareAPI();
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only acts once initWeiboShareAPI has run, on a share or on a restore; otherwise a Weibo
        // reply intent is ignored.
        if (mWeiboShareAPI != null)
            mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) mTencent.onActivityResult(requestCode, resultCode, data);
        // Request 1000 carries a "review" flag; storing it lets fragments read ismReviewStatus and
        // refresh the rate list after a review is posted.
        if (requestCode == 1000 && data != null) {
            mReviewStatus = data.getBooleanExtra("review", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the favourite icon, which may have changed after a login elsewhere, and closes
        // a share popup left open while another app was in front.
        updateTitleView();
        dismissPopupWidow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stack and drops the SDK references; nothing may use mStack after this point.
        mStack.removeAllElements();
        mStack = null;
        mTencent = null;
        mWeiboShareAPI = null;
        mWxApi = null;
    }

    @Override
    public void onBackPressed() {
        onBackRemove();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("BusinessDetailInfoActivity", "onSaveInstanceState: " + outState.toString());
    }

    public ShopEntity getShopEntity() {
        return mShopEntity;
    }

    public ShopRatesGetRsp getmShopRatesGetRsp() {
        return mShopRatesGetRsp;
    }

    public ArrayList<CouponEntity> getmCouponEntities1() {
        return mCouponEntities1;
    }

    /**
     * Replaces the list reference, so the selection scan in onBackRemove reads whichever list was
     * set last.
     */
    public void setmCouponEntities1(ArrayList<CouponEntity> mCouponEntities1) {
        this.mCouponEntities1 = mCouponEntities1;
    }

    public ArrayList<CouponEntity> getmCouponEntities2() {
        return mCouponEntities2;
    }

    public void setmCouponEntities2(ArrayList<CouponEntity> mCouponEntities2) {
        this.mCouponEntities2 = mCouponEntities2;
    }

    /**
     * Sorts the voucher list in place by amount, ascending: amounts 10, 5, 20 become 5, 10, 20. A
     * null list is left alone.
     */
    public void sortCouponEntity2() {
        if (mCouponEntities2 != null) {
            Collections.sort(mCouponEntities2, new Comparator<CouponEntity>() {
                @Override
                public int compare(CouponEntity lhs, CouponEntity rhs) {
                    return Double.compare(lhs.getAmount(), rhs.getAmount());
                }
            });
        }
    }

    public ArrayList<ResourcesBindCardEntity> getmBindCarEntity() {
        return mBindCarEntity;
    }

    public void setmBindCarEntity(ArrayList<ResourcesBindCardEntity> mBindCarEntity) {
        this.mBindCarEntity = mBindCarEntity;
    }

    public void setmShopRatesGetRsp(ShopRatesGetRsp mShopRatesGetRsp) {
        this.mShopRatesGetRsp = mShopRatesGetRsp;
    }

    public boolean ismReviewStatus() {
        return mReviewStatus;
    }

    public void setmReviewStatus(boolean mReviewStatus) {
        this.mReviewStatus = mReviewStatus;
    }

    public int getmSelectGiftType() {
        return mSelectGiftType;
    }

    public void setmSelectGiftType(int mSelectGiftType) {
        this.mSelectGiftType = mSelectGiftType;
    }

    private void initView() {
        mTitleView = (BaseTitleView) findViewById(R.id.business_detail_btv);
        mTitleView.setTitle("商户详情");
        // The "other" slot on the right of the title bar is the favourite toggle; updateTitleView
        // shows it only on the detail page.
        mTitleView.getOtherTextView().setTextColor(Color.parseColor("#20AB2A"));
        mTitleView.getOtherTextView().setTextSize(12);
        mTitleView.setOnBackListener(new BaseTitleView.onBackListener() {
            @Override
            public void onTitleBack(View v) {
                onBackRemove();
            }
        });

        mTitleView.setOnOtherListener(new BaseTitleView.onOtherListener() {
            @Override
            public void onOtherClick(View v) {
                // Clicks are ignored on every page except the detail page, even though the slot is
                // only hidden on the others.
                if (mCurrentFragment == 0) {
                    if (!XMDDContext.getInstance().getmUserInfo().ismIsLogin()) { //没有登录就跳转去登录
                        UIHelper.showLogin(BusinessDetailInfoActivity.this);
                    } else {
                        // The cached favourites decide the action: a shop already saved is
                        // deleted, otherwise it is added, after an analytics event is logged.
                        if (XMDDContext.getInstance().getmUserInfo().hasCollectShop(mShopEntity.getShopid())) {
                            delCollectShop(mShopEntity.getShopid());
                        } else {
                            MobclickAgent.onEvent(BusinessDetailInfoActivity.this, "rp105-1");
                            addCollectShop(mShopEntity.getShopid());
                        }
                    }
                }
            }
        });
    }

    private void updateTitleView() {
        // Each fragment id maps to its title; only id 0 shows the favourite button, with an icon
        // chosen from the cached favourite state. Ids outside 0 to 6 leave the title unchanged.
        if (mCurrentFragment == 0) {
            mTitleView.setTitle("商户详情");
            mTitleView.setOtherLayoutViewVisibility(View.VISIBLE);
            mTitleView.setOtherTitle("收藏");
            mTitleView.setImgVisible();
            // 已收藏与未收藏的图标
            if (XMDDContext.getInstance().getmUserInfo().hasCollectShop(mShopEntity.getShopid())) {
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837689", mTitleView.getRightImge());
            } else {
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837690", mTitleView.getRightImge());
            }
        } else if (mCurrentFragment == 1) {
            mTitleView.setTitle("商户地图");
            mTitleView.setOtherLayoutViewVisibility(View.GONE);
        } else if (mCurrentFragment == 2) {
            mTitleView.setTitle("支付确认");
            mTitleView.setOtherLayoutViewVisibility(View.GONE);
        } else if (mCurrentFragment == 3) {
            mTitleView.setTitle("选择洗车券");
            mTitleView.setOtherLayoutViewVisibility(View.GONE);
        } else if (mCurrentFragment == 4) {
            mTitleView.setTitle("支付结果");
            mTitleView.setOtherLayoutViewVisibility(View.GONE);
        } else if (mCurrentFragment == 5) {
            mTitleView.setTitle("评价列表");
            mTitleView.setOtherLayoutViewVisibility(View.GONE);
        } else if (mCurrentFragment == 6) {
            mTitleView.setTitle("选择代金券");
            mTitleView.setOtherLayoutViewVisibility(View.GONE);
        }
    }

    /**
     * The shop comes in as a Gson JSON string under "data"; without extras mShopEntity stays null.
     */
    private void getExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Gson gson = new Gson();
            String gsonStr = bundle.getString("data");
            mShopEntity = gson.fromJson(gsonStr, ShopEntity.class);
        }
    }

    /**
     * Pops one level of the fragment stack. It finishes the activity when only the detail page
     * remains.
     */
    private void onBackRemove() {
        if (mStack.size() == 1) {
            finish();
        } else {
            // Leaving a picker records which kind of discount was chosen: 1 if any car-wash coupon
            // is selected, 2 if any voucher is. With nothing selected, mSelectGiftType keeps its
            // old value.
            if (mCurrentFragment == 3) {
                boolean hasSelected = false;
                for (CouponEntity entity : mCouponEntities1) {
                    if (entity.ismIsSelected()) {
                        hasSelected = true;
                        break;
                    }
                }
                if (hasSelected)
                    mSelectGiftType = 1;
            } else if (mCurrentFragment == 6) {
                boolean hasSelected = false;
                for (CouponEntity entity : mCouponEntities2) {
                    if (entity.ismIsSelected()) {
                        hasSelected = true;
                        break;
                    }
                }
                if (hasSelected)
                    mSelectGiftType = 2;
            } else if (mCurrentFragment == 4) {
                mStack.pop();
                getSupportFragmentManager().popBackStack();
            }

            // The id stack and the fragment back stack are popped together so that
            // mCurrentFragment always names the visible fragment.
            mStack.pop();
            mCurrentFragment = mStack.lastElement();
            updateTitleView();
            getSupportFragmentManager().popBackStack();
        }
    }

    private void delCollectShop(final String shopid) {
        showHUD();
        HTTPServer.UserFavoriteDelete(this, shopid, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    XMDDContext.getInstance().getmUserInfo().delColectShop(shopid);
                }
                updateTitleView();
                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                updateTitleView();
                dismissHUD();
            }
        });
    }

    private void addCollectShop(String shopid) {
        HTTPServer.UserFavoriteAdd(this, shopid, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                // On success the whole shop entity is cached. A failure shows the server's error
                // text unless the result code is 7002, which stays silent.
                if (response.isSuccess()) {
                    XMDDContext.getInstance().getmUserInfo().AddCollectShop(mShopEntity);
                } else {
                    if (response.getmRC() != 7002) {
                        ToastHelper.showShort(response.getError());
                    }
                }
                updateTitleView();
                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                updateTitleView();
                dismissHUD();
            }
        });
    }

    /**
     * The id is pushed and the title set before the transaction is committed.
     * commitAllowingStateLoss does not throw when the activity's state is already saved, as can
     * happen when a network callback triggers navigation, but the change may then be lost on
     * re-creation.
     */
    private void replaceFragment(BaseJTFragment fragment, int whatFragment) {
        mCurrentFragment = whatFragment;
        mStack.push(mCurrentFragment);
        updateTitleView();
        getSupportFragmentManager().beginTransaction()//
                .replace(R.id.business_detail_framelayout, fragment, FRAG_TAG[mCurrentFragment])//
                .addToBackStack(FRAG_TAG[mCurrentFragment])//
                .commitAllowingStateLoss();
    }

    ////////////////////////////////-------------下面是前往支付页面的Fragment---------///////////////////////////////
    public void replacePayFragment(int payPosition) {
        BusinessOrderPayFragment brf = new BusinessOrderPayFragment();
        brf.setActivity(this);
        brf.setPayPosition(payPosition);
        replaceFragment(brf, 2);
    }

    /**
     * The pay result fragment reads its values from the arguments: the fee under "data", plus
     * "order", "name", "service" and "url".
     */
    public void replacePayDoneFragment(double payFee, int orderid, String name, String service, String url) {
        BusinessPayDoneFragment bpf = new BusinessPayDoneFragment();
        bpf.setActivity(this);
        Bundle bundle = new Bundle();
        bundle.putDouble("data", payFee);
        bundle.putInt("order", orderid);
        bundle.putString("name", name);
        bundle.putString("service", service);
        bundle.putString("url", url);
        bpf.setArguments(bundle);
        replaceFragment(bpf, 4);
    }

    ////////////////////////////////-------------下面是前往选择优惠券页面的Fragment---------///////////////////////////////

    public void replaceGiftFragment(int selectType, double total) {
        BusinessGiftSelectFragment bgf = new BusinessGiftSelectFragment();
        bgf.setActivity(this);
        Bundle bundle = new Bundle();
        bundle.putInt("data", selectType);
        bundle.putDouble("total", total);
        bgf.setArguments(bundle);
        replaceFragment(bgf, (selectType == 1) ? 3 : 6);
    }

    ////////////////////////////////-------------下面是前往评论列表页面的Fragment---------///////////////////////////////

    public void replaceRateFragment(String shopid, boolean hasMoreData) {
        BusinessRateFragment brf = new BusinessRateFragment();
        brf.setActivity(this);
        Bundle bundle = new Bundle();
        bundle.putString("shopid", shopid);
        bundle.putBoolean("data", hasMoreData);
        brf.setArguments(bundle);
        replaceFragment(brf, 5);
    }

    /**
     * 分享对话框
     */
    public void showPopWindow() {
        if (mPopupWindow == null)
            initPopupWindow();

        // The window is dimmed to 0.4 alpha while the sheet shows, and the dismiss listener
        // restores it to 1. The listener is set again on every show, replacing the previous one.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(mTitleView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void initPopupWindow() {
        //设置内容
        final View view = View.inflate(this, R.layout.pop_share, null);
        // The sheet fills the whole window, so a tap on its background reaches this root view and
        // closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        });

        // Each share row logs its own analytics event and then starts that channel's share; the
        // popup stays open until the channel's callback or onResume closes it.
        view.findViewById(R.id.pop_share_ll_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BusinessDetailInfoActivity.this, "rp110-3");
                shareWechat();
            }
        });

        view.findViewById(R.id.pop_share_ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BusinessDetailInfoActivity.this, "rp110-4");
                sharePengyouquan();
            }
        });

        view.findViewById(R.id.pop_share_ll_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BusinessDetailInfoActivity.this, "rp110-5");
                shareWeibo();
            }
        });

        view.findViewById(R.id.pop_share_ll_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BusinessDetailInfoActivity.this, "rp110-6");
                shareQQ();
            }
        });

        // The last row only closes the popup.
        view.findViewById(R.id.pop_share_ll_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        });

        mPopupWindow = new PopupWindow(this);
        //设置动画
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        //设置宽高
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置触摸外部可以消失
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置内容视图
        mPopupWindow.setContentView(view);
    }

    public void dismissPopupWidow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 分享到微信好友
     */
    private void shareWechat() {
        // Shares the page link as a web-page message to a WeChat chat, with the share icon encoded
        // as the thumbnail. A toast is shown instead if WeChat is not installed.
        if (mWxApi == null)
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (!mWxApi.isWXAppInstalled()) {
            ToastHelper.showShort("您还没有安装微信");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://www.share-site.example/apphtml/share001.html";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "小马达达－一分洗车，十分满意";
            msg.description = "我完成了洗车，你也来试试吧";
            msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_share),
                    true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "webpage" plus the current millis, for example "webpage123" at
            // millis 123, which tags this request.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            //WXSceneSession 聊天    WXSceneTimeline 朋友圈
            req.scene = SendMessageToWX.Req.WXSceneSession;
            mWxApi.sendReq(req);
        }
    }

    /**
     * 分享到朋友圈
     */
    private void sharePengyouquan() {
        // Same message as shareWechat; only the scene differs, here sending to WeChat Moments.
        if (mWxApi == null)
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (!mWxApi.isWXAppInstalled()) {
            ToastHelper.showShort("您还没有安装微信");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://www.share-site.example/apphtml/share001.html";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "小马达达－一分洗车，十分满意";
            msg.description = "我完成了洗车，你也来试试吧";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
            msg.thumbData = Util.bmpToByteArray(thumb, true);  // 设置缩略图

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            mWxApi.sendReq(req);
        }
    }

    /**
     * The Weibo API is created and registered only once, on first share or on a restore.
     * onNewIntent depends on this instance existing.
     */
    private void initWeiboShareAPI() {
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            mWeiboShareAPI.registerApp();
        }
    }

    /**
     * 分享微博的接口
     */
    private void shareWeibo() {
        // The API must exist before sendRequest, and its reply later arrives through onNewIntent
        // and onResponse.
        initWeiboShareAPI();

        // 1. 初始化微博的分享消息
        TextObject textObject = new TextObject();
        // The Weibo message pairs this text, which includes the link, with a bitmap from
        // resources; the GUID identifies the image object.
        textObject.text = "小马达达－一分洗车，十分满意！我完成了洗车，你也来试试吧 http://www.share-site.example/apphtml/share001.html";
        textObject.actionUrl = "http://www.share-site.example/";
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject mediaObject = new ImageObject();
        mediaObject.setImageObject(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_weibo));
        mediaObject.identify = Utility.generateGUID();
        weiboMessage.mediaObject = mediaObject;
        weiboMessage.textObject = textObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog," + "invitation_write");

        // A saved token is passed if present, and an empty token otherwise, so that the SDK
        // handles authorization. onComplete stores the token returned, so later shares can reuse
        // it.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException weiboException) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 分享给QQ好友
     */
    private void shareQQ() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        Bundle bundle = new Bundle();
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.share-site.example/apphtml/share001.html");
        //分享的标题
        bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, "小马达达－一分洗车，十分满意");
        //分享的消息摘要
        bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, "我完成了洗车，你也来试试吧");
        //分享的图片URL
        bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, "http://cdn.share-site.example/logo.jpg");
        //应用名称
        bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        mTencent.shareToQQ(this, bundle, this);
    }

    /**
     * With a null type the id is just the current millis; otherwise the type is prefixed.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /***********************************新浪微博分享的回调 **********************************/
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Any Weibo result closes the popup, but only ERR_OK shows the success toast; other codes
        // pass silently.
        dismissPopupWidow();
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastHelper.showShort("分享成功");
                break;
        }
    }

    /***********************************QQ分享的回调 **********************************/
    @Override
    public void onCancel() {
        Log.d("wash", "onCancel");
        dismissPopupWidow();
    }

    @Override
    public void onComplete(Object o) {
        Log.d("wash", "onComplete");
        dismissPopupWidow();
        ToastHelper.showShort("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("wash", "onError");
        dismissPopupWidow();
    }
}
