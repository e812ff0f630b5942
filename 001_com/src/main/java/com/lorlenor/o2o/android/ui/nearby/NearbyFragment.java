/*
 * Shows a paged list of shops around a location stored in shared preferences, with
 * pull-to-refresh, load-more, and call, detail and navigation actions on each row. onCreateView
 * builds the views and schedules the first request a second later. getWashData fetches the page in
 * mPageNo and either replaces mRsp (page 1) or appends to its shop list, then updates the adapter,
 * the refresh indicators and the empty view. WashAdapter, the row click handlers and the
 * navigation popup all read shops from mRsp by position, so mRsp is their shared data source.
 */
package com.lorlenor.o2o.android.ui.nearby;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopGetByNameRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.MapHelper;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONObject;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

import evviLio.RefreshLayout;

public class NearbyFragment extends BaseFragment {

    private ListView mListView;
    /**
     * 1-based number of the last requested page. Refresh resets it to 1 and load-more raises it. A
     * failed page above 1 lowers it back, so the next load asks for that page again.
     */
    private int mPageNo = 1;
    private WashAdapter mAdapter;

    /**
     * Holds all shops shown so far: page 1 replaces it and later pages add their shops to its
     * list. It stays null until the first successful reply, which getCount treats as an empty
     * list.
     */
    private ShopGetByNameRsp mRsp;

    /**
     * Scratch values that getView reuses to round each row's rating; they carry nothing from one
     * row to the next.
     */
    private BigDecimal mBigDec;
    private float mPoint;
    /**
     * Copied from each successful reply; while false, load-more sends no request.
     */
    private boolean mHasMoreData = true;

    private LinearLayout mMap;

    private RefreshLayout mRefreshLayout;

    /**
     * Created on the first navigation tap and reused afterwards, together with its three option
     * views.
     */
    private PopupWindow mPopupWindow = null;
    private TextView mPopTop, mPopMid, mPopBot;
    //导航
    private double mTargetLatitude, mTargetLongitude;// 目标的经纬度
    /**
     * Start point for navigation, parsed from the stored string coordinates each time the popup
     * opens.
     */
    private double mOriginLat, mOriginLng;
    /**
     * Region passed to both navigation calls; nothing in this class assigns it beyond this initial
     * value.
     */
    private String mUserRegion = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout rootView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_nearby, null);
        // The order matters: initView must look up mListView before initListView attaches the
        // adapter and listeners to it.
        initView(rootView);
        initListView();
        // The first request is not sent inline; it runs on the main thread one second after the
        // view is created.
        getWashDataDelay();
        return rootView;
    }


    private void initView(View v) {
        mRefreshLayout = (RefreshLayout) v.findViewById(R.id.nearby_re_ll);
        mListView = (ListView) v.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setFooterView(getActivity(), mListView, R.layout.listview_footer);
        mRefreshLayout.setHeaderView(getActivity(), R.layout.header_nearby_view);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, which makes the success handler replace
                // mRsp instead of appending to it.
                mPageNo = 1;
                getWashData();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // When the last reply said there is no more data, the page number stays unchanged
                // and nothing is requested.
                if (mHasMoreData) {
                    mPageNo += 1;
                    getWashData();
                }
            }
        });

        mMap = (LinearLayout) v.findViewById(R.id.top_ll);
        mMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"rp201-1");
                // Records an analytics event, then opens the map of shops.
                UIHelper.showBusinessMap(getActivity());
            }
        });
        v.findViewById(R.id.nearby_search_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"rp201-2");
                UIHelper.showBusinessSearch(getActivity());
            }
        });
    }

    private void initListView() {
        if (mAdapter == null) {
            mAdapter = new WashAdapter();
        }
        mListView.setAdapter(mAdapter);
        // Pauses image loading while the list is flung (third argument true) but keeps loading
        // during touch scrolling (second argument false).
        mListView.setOnScrollListener(new PauseOnScrollListener(CyroroImageHelper.getInstance().getImageLoader(), false, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail page for the shop at the clicked position in mRsp's list.
                UIHelper.showNewWashBusinessDetailInfoActivity(getActivity(), mRsp.getShops().get(position));
            }
        });
    }

    @Override
    public void onFragmentOnSelect(int position) {// fragment被选中事件
        // Called when this fragment is selected. It refetches only when nothing has been loaded,
        // so switching back does not reset a filled list; the request uses the current mPageNo.
        if (mRsp == null || mRsp.getShops() == null || mRsp.getShops().size() == 0) {
            getWashData();
        }
    }


    private void getWashDataDelay() {
        // The handler is bound to the main looper, so the delayed getWashData runs on the UI
        // thread.
        Handler mhandler = new Handler(Looper.getMainLooper());
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWashData();
            }
        }, 1000);
    }

    private void getWashData() {
        // When both stored coordinates are exactly 0, no request is made. The indicators are
        // stopped, and the empty view reflects whatever mRsp already holds.
        if (CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue") == 0
                && CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude") == 0) {
            stopLoadMoreRefresh();
            stopRefreshRefresh();
            updateEmptyView();
        } else {
            // Longitude is passed before latitude, both formatted by StringUtils.retSexPoint.
            // mPageNo is read once when the request is built and read again by the handler when
            // the reply arrives.
            HTTPServer.ShopGetByDistance(getActivity(),
                    StringUtils.retSexPoint(CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude")),
                    StringUtils.retSexPoint(CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue")),
                    mPageNo, 1, new JsonSignRspHandler() {
                @Override
                public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                    super.onSignSuccess(statusCode, headers, response);
                    // A reply that arrives but reports failure is handled like a transport failure
                    // for paging. For example, if page 3 fails, mPageNo drops back to 2 and the
                    // next load-more asks for page 3 again. A failure on page 1 keeps mPageNo at 1
                    // and leaves the old mRsp in place.
                    if (response.isSuccess()) {
                        ShopGetByNameRsp rsp = (ShopGetByNameRsp) response;
                        mHasMoreData = rsp.isHasMoreData();
                        if (mPageNo == 1) {
                            mRsp = rsp;
                        } else {
                            // Later pages are added in order, so positions from earlier pages stay
                            // valid for row tags and clicks.
                            for (ShopEntity shopEntity : rsp.getShops()) {
                                mRsp.getShops().add(shopEntity);
                            }
                        }
                    } else if (mPageNo > 1) {
                        mPageNo -= 1;
                    }
                    // These trailing steps run after every reply, so the spinner and the load-more
                    // footer are stopped whatever the outcome.
                    mAdapter.notifyDataSetChanged();
                    stopLoadMoreRefresh();
                    stopRefreshRefresh();
                    updateEmptyView();
                }

                @Override
                public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                    super.onSignFailure(statusCode, headers, throwable);
                    // Same page rollback as a failed reply, so a retry of load-more requests the
                    // page that failed.
                    if (mPageNo > 1) {
                        mPageNo -= 1;
                    }
                    stopLoadMoreRefresh();
                    stopRefreshRefresh();
                    updateEmptyView();
                }
            });
        }
    }

    private void callListener(int position) {
        // The bounds check skips the call when the tagged position is past the end of the current
        // list.
        if (mRsp != null && mRsp.getShops() != null && mRsp.getShops().size() > position) {
            UIHelper.callPhone(getActivity(), mRsp.getShops().get(position).getPhone());
        }
    }

    private void updateEmptyView() {
        // The empty message covers a null reply, a null list and a list with zero shops; any shops
        // present dismiss it.
        if (mRsp == null || mRsp.getShops() == null || mRsp.getShops().size() == 0) {
            showEmptyDelayed("附近暂无商户");
        } else {
            dismissEmpty();
        }
    }

    class WashAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // 0 until the first success; afterwards the size of the accumulated list.
            return mRsp == null ? 0 : mRsp.getShops().size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than a shop; rows and clicks look shops up in
            // mRsp by position instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Only a freshly inflated row looks up its child views and attaches listeners. A
            // recycled row reuses the holder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_wash, parent, false);
                vh = new ViewHolder();
                vh.mWashLl = (LinearLayout) convertView.findViewById(R.id.business_detail_top_1);
                vh.mNavLL = (LinearLayout) convertView.findViewById(R.id.wash_nav_ll);
                vh.mCallLL = (LinearLayout) convertView.findViewById(R.id.wash_call_ll);
                vh.mImg = (ImageView) convertView.findViewById(R.id.bdt_iv);
                vh.mQuan = (TextView) convertView.findViewById(R.id.bdt_tag_1_tv);
                vh.mBank = (TextView) convertView.findViewById(R.id.bdt_tag_2_tv);
                vh.mRank = (RatingBar) convertView.findViewById(R.id.bdp_rank_rb);
                vh.mPoints = (TextView) convertView.findViewById(R.id.bdp_rank_tv);
                vh.mAddress = (TextView) convertView.findViewById(R.id.wash_address_tv);
                vh.mDistance = (TextView) convertView.findViewById(R.id.bdt_dis_tv);
                vh.mWashName = (TextView) convertView.findViewById(R.id.bdt_name_tv);
                vh.mServerName = (TextView) convertView.findViewById(R.id.item_name);
                vh.mRateBank = (TextView) convertView.findViewById(R.id.item_rate_bank_tag);
                vh.mBankPoints = (TextView) convertView.findViewById(R.id.item_bank_points);
                vh.mOldPrice = (TextView) convertView.findViewById(R.id.item_service_old_price);
                // Adds strike-through to the original price while keeping the paint's existing
                // flags.
                vh.mOldPrice.getPaint().setFlags(vh.mOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                vh.mPrice = (TextView) convertView.findViewById(R.id.item_service_price);
                vh.mOpenStatus = (TextView) convertView.findViewById(R.id.bdp_rank_status);
                // These three views are hidden once at inflation and getView never shows them
                // again, so they stay hidden on recycled rows too.
                vh.mRateBank.setVisibility(View.GONE);
                vh.mBankPoints.setVisibility(View.GONE);
                vh.mBank.setVisibility(View.GONE);

                // Listeners are attached once per inflated row. They read the position from the
                // clicked view's tag at click time, so they remain correct after the row is
                // recycled.
                vh.mNavLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//导航
                        MobclickAgent.onEvent(getActivity(), "rp201-4");
                        showPopUpWindow(v);
                    }
                });
                vh.mCallLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//电话
                        MobclickAgent.onEvent(getActivity(), "rp201-5");
                        callListener((int) v.getTag());
                    }
                });
                vh.mWashLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//洗车店详情
                        MobclickAgent.onEvent(getActivity(), "rp201-3");
                        UIHelper.showNewWashBusinessDetailInfoActivity(getActivity(), mRsp.getShops().get((int) v.getTag()));
                    }
                });

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Every field below is set on each bind, and the else branches clear texts, because a
            // recycled row would otherwise keep the previous shop's values.
            CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(mRsp.getShops().get(i).getPicsFirst(), vh.mImg, R.drawable.ic_default_shop);
            vh.mWashName.setText(mRsp.getShops().get(i).getName());
            vh.mRank.setRating(mRsp.getShops().get(i).getRate());
            // Disabled so the rating bar only displays the value and cannot be changed by touch.
            vh.mRank.setEnabled(false);
            mPoint = mRsp.getShops().get(i).getRate();
            // Example: a rate of 4.25 becomes the string "4.25", rounds half-up to one decimal as
            // 4.3, and the row shows "4.3分". Building from String.valueOf rounds the float's short
            // decimal form, not its longer binary expansion.
            mBigDec = new BigDecimal(String.valueOf(mPoint));
            mPoint = mBigDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            vh.mPoints.setText(mPoint + "分");
            vh.mAddress.setText(mRsp.getShops().get(i).getAddress());
            // Distance between the shop and the stored location: the shop's latitude and longitude
            // come first, then the stored latitude and longitude.
            vh.mDistance.setText(StringUtils.GPS_KM(mRsp.getShops().get(i).getLatitude(),
                    mRsp.getShops().get(i).getLongitude(), CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue"),
                    CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude")));
            //服务大类
            if (mRsp.getShops().get(i).getServices() != null && mRsp.getShops().get(i).getServices().size() > 0) {
                // Only the shop's first service is shown: its original price is struck through and
                // its contract price appears beside it.
                vh.mServerName.setText(mRsp.getShops().get(i).getServices().get(0).getName());
                vh.mOldPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mRsp.getShops().get(i).getServices().get(0).getOrigprice()));
                vh.mPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mRsp.getShops().get(i).getServices().get(0).getContractprice()));
            } else {
                vh.mServerName.setText("");
                vh.mOldPrice.setText("");
                vh.mPrice.setText("");
            }
            //商家营业状态
            if (StringUtils.isOpen(mRsp.getShops().get(i).getOpenhour(), mRsp.getShops().get(i).getClosehour())) {
                vh.mOpenStatus.setText("营业中");
                vh.mOpenStatus.setBackgroundResource(R.drawable.shape_open_bg);
            } else {
                vh.mOpenStatus.setText("已休息");
                vh.mOpenStatus.setBackgroundResource(R.drawable.shape_close_bg);
            }

            // Tags are refreshed on every bind so the click listeners see the row's current
            // position.
            vh.mNavLL.setTag(i);
            vh.mCallLL.setTag(i);
            vh.mWashLl.setTag(i);
            return convertView;
        }
    }

    private void stopRefreshRefresh() {
        // The null check lets a reply that arrives before initView has run stop the indicators
        // without failing.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void stopLoadMoreRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoading(false);
        }
    }

    private void showPopUpWindow(View v) {
        // The result of the installed-map check drives the popup. -1 shows a toast and no popup; 2
        // hides the middle option and 1 hides the top option before the popup is shown.
        int mMapInstalled = MapHelper.checkMapHasInstall(getActivity());
        if (mMapInstalled == -1) {
            ToastHelper.showShort("您还没有安装地图");
        } else {
            if (mPopupWindow == null) {
                initPopupWindow();
            }
            if (mMapInstalled == 2) {
                mPopMid.setVisibility(View.GONE);
            }
            if (mMapInstalled == 1) {
                mPopTop.setVisibility(View.GONE);
            }
            // Tapping navigation while the popup is visible closes it instead of opening it again.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                View viewPara = View.inflate(getActivity(), R.layout.item_wash, null);
                ImageView popParView = (ImageView) viewPara.findViewById(R.id.bdt_iv);
                // Shown at the bottom of the screen, with an image view from a freshly inflated
                // row layout passed as the anchor argument.
                mPopupWindow.showAtLocation(popParView, Gravity.BOTTOM, 0, 0);

                // The popup's window exists only after showAtLocation, so the dim flag and the 0.4
                // dim amount are applied to its root view afterwards through the WindowManager.
                View parent = mPopupWindow.getContentView().getRootView();
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) parent.getLayoutParams();
                p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                p.dimAmount = 0.4f;
                wm.updateViewLayout(parent, p);

                // Coordinates and option listeners are set after the popup is shown, using the
                // shop index from the tapped navigation view's tag.
                popupWindowClick((int) v.getTag());
            }
        }
    }

    private void initPopupWindow() {
        View viewPop = View.inflate(getActivity(), R.layout.pop_choose_map_info, null);
        // A tap on the popup content outside the option views closes the popup.
        viewPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopTop = (TextView) viewPop.findViewById(R.id.pop_tv_top);
        mPopMid = (TextView) viewPop.findViewById(R.id.pop_tv_mid);
        mPopBot = (TextView) viewPop.findViewById(R.id.pop_tv_bot);
        mPopupWindow = new PopupWindow(getActivity());
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus, outside touches and a non-null background drawable together let outside taps and
        // the back key dismiss the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(viewPop);
    }

    private void popupWindowClick(final int tag) {
        // Copies the chosen shop's coordinates into the target fields and parses the stored string
        // coordinates as the start point. The option listeners read these fields only when tapped.
        if (mRsp != null && mRsp.getShops() != null && mRsp.getShops().size() >= tag) {
            mTargetLongitude = mRsp.getShops().get(tag).getLongitude();
            mTargetLatitude = mRsp.getShops().get(tag).getLatitude();
            mOriginLat = MapHelper.LatLogStr2Double(CyroroSharedPreHelper.getInstance().getStringValue("home_loc_latidue_str"));
            mOriginLng = MapHelper.LatLogStr2Double(CyroroSharedPreHelper.getInstance().getStringValue("home_loc_longitude_str"));
        }
        // The listeners are replaced on each open. They capture no position and read the target
        // fields at click time.
        mPopTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开高德
                MapHelper.navAMap(getActivity(), mTargetLatitude, mTargetLongitude);
            }
        });
        mPopMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转换坐标打开百度
                convertAPos2BPos();
            }
        });
        mPopBot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 转换坐标打开百度
     **/
    private void convertAPos2BPos() {
        // A progress HUD stays up until either callback dismisses it.
        showHUD("请稍候...", true);
        HTTPServer.ConvertAmap2BaiduMap(mOriginLat, mOriginLng,
                mTargetLatitude, mTargetLongitude,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        //返回值为原点和目标点的在百度地图的经纬度坐标（lat,lng），如原地点lat1,lng1,目标地点lat2,lng2
                        double[] resPosition = MapHelper.parseLatLng(response);
                        // resPosition holds four converted values in order: start latitude, start
                        // longitude, target latitude, target longitude. If any of them is exactly
                        // 0, the converted result is ignored and the unconverted coordinates are
                        // used.
                        if (resPosition[0] == 0 || resPosition[1] == 0 || resPosition[2] == 0 || resPosition[3] == 0) {
                            //转换结果无效时使用本地坐标
                            MapHelper.navBaiduMapLoc(getActivity(), mOriginLat,
                                    mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
                        } else {
                            MapHelper.navBaiduMapNet(getActivity(), resPosition[0], resPosition[1], resPosition[2], resPosition[3], mUserRegion);
                        }
                        dismissHUD();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          BaseSignRsp response, Throwable error) {
                        super.onFailure(statusCode, headers, response, error);
                        // A failed conversion request still starts navigation, using the
                        // unconverted coordinates.
                        MapHelper.navBaiduMapLoc(getActivity(), mOriginLat,
                                mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
                        dismissHUD();
                    }
                });
    }

    /**
     * Caches one row's child views; getView stores it as the row view's tag and reads it back when
     * the row is recycled.
     */
    public static class ViewHolder {
        public LinearLayout mWashLl;
        public ImageView mImg;
        public TextView mQuan;
        public LinearLayout mNavLL;
        public LinearLayout mCallLL;
        public TextView mBank;
        public RatingBar mRank;
        public TextView mPoints;
        public TextView mAddress;
        public TextView mDistance;
        public TextView mWashName;
        public TextView mServerName;
        public TextView mRateBank;
        public TextView mBankPoints;
        public TextView mOldPrice;
        public TextView mPrice;
        public TextView mOpenStatus;
    }

}
