/*
 * Shows the user's coupons in three tabs (wash, insurance, other), each with its own cached list,
 * page counter and has-more flag, chosen by mType. onCreate reads the starting tab from the intent
 * and sends the first request. initContextView builds the list, the header tabs and the
 * pull-to-refresh and load-more listeners, and each of these paths calls getCouponDatas for the
 * current tab. The response handler adds the page to that tab's list, re-sorts it by validity and
 * refreshes the shared CouponAdapter, whose count and rows always read the list that mType
 * selects. Switching tabs reuses a non-empty list and otherwise requests the tab's current page.
 */
package com.lorlenor.o2o.android.ui.user;

import CyroroLog.Log;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserResourcesCouponGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.CouponBgView;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

import evviLio.RefreshLayout;

/**
 * Description : 用户优惠券界面
 */
public class UserNewCouponActivity extends BaseLoadingAcitvity implements View.OnClickListener {
    /**
     * One adapter serves all three tabs. It is created once and redrawn with notifyDataSetChanged
     * whenever mType or a list changes.
     */
    private CouponAdapter mAdapter;
    /**
     * These are the header tab labels and their underline views. updateCouponType recolors the
     * labels and shows only the selected tab's underline.
     */
    private TextView mWashTitle;
    private TextView mInsuranceTitle;
    private TextView mOtherTitle;
    private View mWashSp;
    private View mInsuranceSp;
    private View mOtherSp;

    /**
     * The refresh layout provides both the pull-down refresh and the load-more footer, and the
     * stop helpers clear both indicators after every response.
     */
    private RefreshLayout mRefreshLayout;
    private ListView mListView;

    /**
     * Each tab keeps its own coupon cache, index-aligned with adapter row positions. Refresh
     * empties one list, and each successful response appends a page and re-sorts it.
     */
    private ArrayList<CouponEntity> mWashCounpon = new ArrayList<CouponEntity>();
    private ArrayList<CouponEntity> mInsuranceCounpon = new ArrayList<CouponEntity>();
    private ArrayList<CouponEntity> mOtherCounpon = new ArrayList<CouponEntity>();

    /**
     * Holds the next page to request for each tab, starting at 1. Load-more increments it before
     * fetching, and refresh resets it to 1.
     */
    private int mWashPageNo = 1;
    private int mInsurancPageNo = 1;
    private int mOtherPageNo = 1;
    /**
     * Records whether the server reported more pages for each tab. Each successful response sets
     * it, and the load-more listener checks it before moving to the next page.
     */
    private boolean mWashHasMoreData = true;
    private boolean mInsuracneHasMoreData = true;
    private boolean mOtherHasMoreData = true;

    /** 1 洗车  2 保险  3 其他**/
    private int mType = 1;

    /**
     * getExtrasData runs before anything else so mType already holds the requested tab when the
     * first request goes out. startLoading shows the loading state that the response handler later
     * ends with stopLoading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtrasData();

        setContentView(R.layout.activity_new_coupon);
        initTitleView();

        startLoading();

        getCouponDatas();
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
     * The top padding equals the title bar height, so the list starts below the bar. The view is
     * added with addContentView on top of the layout set in onCreate, and an existing adapter is
     * reused. updateCouponType runs last because it needs the header views looked up here.
     */
    @Override
    protected void initContextView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.loading_user_coupon,null);
        View headView = LayoutInflater.from(this).inflate(R.layout.view_coupon_header,null);

        mRefreshLayout = (RefreshLayout) contentView.findViewById(R.id.user_coupon_re_ll);
        mListView = (ListView) contentView.findViewById(R.id.list);
        mRefreshLayout.setFooterView(this,mListView,R.layout.listview_footer);
        mRefreshLayout.setHeaderView(headView);
        if(mAdapter==null){
            mAdapter = new CouponAdapter();
        }
        mListView.setAdapter(mAdapter);
        contentView.setLayoutParams(layoutParams);
        contentView.setPadding(0,(int)getResources().getDimension(R.dimen.title_bar_height),0,0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(contentView,params);

        mWashTitle = (TextView) headView.findViewById(R.id.view_coupon_header_title_0);
        mInsuranceTitle = (TextView) headView.findViewById(R.id.view_coupon_header_title_1);
        mOtherTitle = (TextView) headView.findViewById(R.id.view_coupon_header_title_2);

        mWashSp = headView.findViewById(R.id.view_coupon_header_sp_0);
        mInsuranceSp = headView.findViewById(R.id.view_coupon_header_sp_1);
        mOtherSp = headView.findViewById(R.id.view_coupon_header_sp_2);

        findViewById(R.id.view_coupon_header_ll_0).setOnClickListener(this);
        findViewById(R.id.view_coupon_header_ll_1).setOnClickListener(this);
        findViewById(R.id.view_coupon_header_ll_2).setOnClickListener(this);
        contentView.findViewById(R.id.coupon_get_more_tv).setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down refresh restarts only the current tab: it sets the page back to 1 and
                // empties the list before the request, so the reply refills the list from scratch.
                // notifyDataSetChanged clears the rows at once instead of leaving stale ones until
                // the reply arrives.
                if(mType==1){
                    mWashPageNo =1;
                    mWashCounpon.clear();
                    getCouponDatas();
                }else if(mType==2){
                    mInsurancPageNo =1;
                    mInsuranceCounpon.clear();
                    getCouponDatas();
                }else if(mType==3){
                    mOtherPageNo =1;
                    mOtherCounpon.clear();
                    getCouponDatas();
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Load-more asks for the next page only while the tab's has-more flag is true. For
                // example, with mWashPageNo at 2 and more data reported, the page becomes 3 and
                // getCouponDatas requests page 3.
                if(mType==1){
                    if(mWashHasMoreData){
                        mWashPageNo++;
                        getCouponDatas();
                    }
                }else if(mType==2){
                    if(mInsuracneHasMoreData){
                        mInsurancPageNo++;
                        getCouponDatas();
                    }
                }else if(mType==3){
                    if(mOtherHasMoreData){
                        mOtherPageNo++;
                        getCouponDatas();
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as a non-coupon row, so list position p maps to list index
                // p-1; tapping position 3 opens the coupon at index 2. Only coupons whose
                // getValid() is 1 open the detail screen, and the tab number is passed along with
                // them.
                if(position!=0){
                    if(mType==1&&mWashCounpon!=null&&mWashCounpon.size()>position-1
                       &&mWashCounpon.get(position-1).getValid()==1){
                        UIHelper.showNewCouponDetailActivity(UserNewCouponActivity.this,mWashCounpon.get(position-1),1);
                    }else if(mType==2&&mInsuranceCounpon!=null&&mInsuranceCounpon.size()>position-1
                       &&mInsuranceCounpon.get(position-1).getValid()==1){
                        UIHelper.showNewCouponDetailActivity(UserNewCouponActivity.this,mInsuranceCounpon.get(position-1),2);
                    }else if(mType==3&&mOtherCounpon!=null&&mOtherCounpon.size()>position-1
                       &&mOtherCounpon.get(position-1).getValid()==1){
                        UIHelper.showNewCouponDetailActivity(UserNewCouponActivity.this,mOtherCounpon.get(position-1),3);
                    }
                }

            }
        });

        updateCouponType();
    }

    /**
     * A header tab click sets mType, restyles the tabs, and then shows or fetches that tab's list.
     * The more-coupons link records an analytics event and opens a web page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_get_more_tv:
                MobclickAgent.onEvent(this, "rp304-6");
                UIHelper.showWebActivity(this,"http://www.coupons.example/apphtml/couponpkg.html?jump=t");
                break;
            case R.id.view_coupon_header_ll_0:
                mType = 1;
                updateCouponType();
                updateListData();
                break;
            case R.id.view_coupon_header_ll_1:
                mType = 2;
                updateCouponType();
                updateListData();
                break;
            case R.id.view_coupon_header_ll_2:

                mType = 3;
                updateCouponType();
                updateListData();
                break;
            default:
                break;
        }
    }

    /**
     * Without extras, mType keeps its default of 1. A value outside 1 to 3 makes every if-chain on
     * mType in this class skip all its cases.
     */
    private void getExtrasData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getInt("data",1);
        }
    }

    /**
     * Back closes the screen and tapping the title bar opens a web page. top_other is hidden and
     * the right-side icon is made visible, then loaded through the image helper from a drawable
     * URI.
     */
    private void initTitleView(){
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebActivity(UserNewCouponActivity.this, "http://www.coupons.example/apphtml/youhuiquan.html");
            }
        });
        ((TextView)findViewById(R.id.top_title)).setText("我的优惠券");
        findViewById(R.id.top_other).setVisibility(View.GONE);

        findViewById(R.id.top_right_iv).setVisibility(View.VISIBLE);
        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837721",(ImageView) findViewById(R.id.top_right_iv));
    }

    /**
     * The selected tab's label gets the accent color and its underline is shown, while the other
     * two are muted and their underlines hidden. If mType is outside 1 to 3, nothing changes.
     */
    private void updateCouponType(){
        if(mType==1){
            mWashTitle.setTextColor(Color.parseColor("#20AB2A"));
            mWashSp.setVisibility(View.VISIBLE);
            mInsuranceTitle.setTextColor(Color.parseColor("#868686"));
            mInsuranceSp.setVisibility(View.GONE);
            mOtherTitle.setTextColor(Color.parseColor("#868686"));
            mOtherSp.setVisibility(View.GONE);
        }else if(mType==2){
            mWashTitle.setTextColor(Color.parseColor("#868686"));
            mWashSp.setVisibility(View.GONE);
            mInsuranceTitle.setTextColor(Color.parseColor("#20AB2A"));
            mInsuranceSp.setVisibility(View.VISIBLE);
            mOtherTitle.setTextColor(Color.parseColor("#868686"));
            mOtherSp.setVisibility(View.GONE);
        }else if(mType==3){
            mWashTitle.setTextColor(Color.parseColor("#868686"));
            mWashSp.setVisibility(View.GONE);
            mInsuranceTitle.setTextColor(Color.parseColor("#868686"));
            mInsuranceSp.setVisibility(View.GONE);
            mOtherTitle.setTextColor(Color.parseColor("#20AB2A"));
            mOtherSp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a tab's coupons only when its list is empty. For example, returning to a wash tab
     * that holds 5 coupons redraws them without a request, but a tab whose last reply had no
     * coupons requests again each time it is opened. The first notifyDataSetChanged redraws the
     * rows for the new mType before any reply arrives.
     */
    private void updateListData(){
        mAdapter.notifyDataSetChanged();
        if(mType==1){
            if(mWashCounpon==null||mWashCounpon.size()==0) {
                getCouponDatas();
            }else {
                mAdapter.notifyDataSetChanged();
                updateEmptyView("updateListData type 1");
            }
        }else if(mType==2){
            if(mInsuranceCounpon==null||mInsuranceCounpon.size()==0){
                getCouponDatas();
            }else {
                mAdapter.notifyDataSetChanged();
                updateEmptyView("updateListData type 2");
            }
        }else if(mType==3){
            if(mOtherCounpon==null||mOtherCounpon.size()==0){
                getCouponDatas();
            }else {
                mAdapter.notifyDataSetChanged();
                updateEmptyView("updateListData type 3");
            }
        }
    }

    /**
     * Both stop helpers accept a null mRefreshLayout, because the field is assigned only in
     * initContextView.
     */
    private void stopRefreshRefresh(){
        if(mRefreshLayout!=null) {mRefreshLayout.setRefreshing(false);}
    }

    private void stopRefreshLoading(){
        if(mRefreshLayout!=null){mRefreshLayout.setLoading(false);}
    }

    /**
     * Returns the page number of the current tab, or 0 when mType is not 1, 2 or 3.
     */
    private int getPageNo(){
        return mType==1?mWashPageNo:(mType==2?mInsurancPageNo:(mType==3?mOtherPageNo:0));
    }

    /**
     * Returns the size of the current tab's list. CouponAdapter.getCount relies on it, so changing
     * mType changes the row count after notifyDataSetChanged.
     */
    private int getCouponCount(){
        return mType==1?mWashCounpon.size():(mType==2?mInsuranceCounpon.size():(mType==3?mOtherCounpon.size():0));
    }

    /**
     * Fetches the page given by getPageNo() for the current tab. The reply is filed into the list
     * chosen by mType as it stood when the request was sent, not when the response arrives.
     */
    private void getCouponDatas(){
        final int type = mType;
        HTTPServer.UserResourcesCouponGetByType(this,mType,getPageNo(),new JsonSignRspHandler(){
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                final UserResourcesCouponGetRsp rsp = (UserResourcesCouponGetRsp)response;
                // Each page is appended, then the whole list is re-sorted by getValid ascending,
                // merging earlier pages and the new one into one order. Collections.sort is
                // stable, so coupons with equal getValid keep their server order. For example, a
                // list [1,0] plus a page [0,1] becomes [0,0,1,1].
                if(rsp.isSuccess()){
					if(type==1){
						for(CouponEntity entity:rsp.getCoupons()){mWashCounpon.add(entity);}
						mWashHasMoreData = rsp.isHasMoreData();
                        Collections.sort(mWashCounpon, new Comparator<CouponEntity>() {
                            @Override
                            public int compare(CouponEntity lhs, CouponEntity rhs) {
                                return lhs.getValid()-rhs.getValid();
                            }
                        });
					}else if(type==2){
						for(CouponEntity entity:rsp.getCoupons()){mInsuranceCounpon.add(entity);}
						mInsuracneHasMoreData = rsp.isHasMoreData();
                        Collections.sort(mInsuranceCounpon,new Comparator<CouponEntity>() {
                            @Override
                            public int compare(CouponEntity lhs, CouponEntity rhs) {
                                return lhs.getValid() - rhs.getValid();
                            }
                        });
					}else if(type==3){
						for(CouponEntity entity:rsp.getCoupons()) {mOtherCounpon.add(entity);}
						mOtherHasMoreData = rsp.isHasMoreData();
                        Collections.sort(mOtherCounpon,new Comparator<CouponEntity>(){
                            @Override
                            public int compare(CouponEntity lhs, CouponEntity rhs) {
                                return lhs.getValid()-rhs.getValid();
                            }
                        });
					}
                }

                // The indicators, rows, empty view and HUD are updated whether or not
                // rsp.isSuccess() is true, so a rejected reply still ends the loading state. The
                // empty view is checked against mType as it stands when the reply arrives.
                stopLoading();
                stopRefreshLoading();
                stopRefreshRefresh();
                mAdapter.notifyDataSetChanged();
                updateEmptyView("onSignSuccess");
                dismissHUD();
            }
            
            
            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);

                stopLoading();
                stopRefreshLoading();
                stopRefreshRefresh();
                updateEmptyView("onSignFailure");
                dismissHUD();
            }
        });
    }

    /**
     * Shows a tab-specific empty message when the current tab's list is empty, and hides it
     * otherwise. The from argument only goes to the debug log, to tell which path made the call.
     */
    private synchronized void updateEmptyView(String from){
        Log.d("updateEmptyView","   updateEmptyView   : "+from);
        if(mType==1&&(mWashCounpon==null||mWashCounpon.size()==0)){
            showEmptyDelayed("暂无洗车优惠券");
        }else if(mType==2&&(mInsuranceCounpon==null||mInsuranceCounpon.size()==0)){
            showEmptyDelayed("暂无保险优惠券");
        }else if(mType==3&&(mOtherCounpon==null||mOtherCounpon.size()==0)){
            showEmptyDelayed("暂无其它优惠券");
        }else{
            dismissEmpty();
        }
    }


    /**
     * Rows come from whichever list mType selects at draw time. getItem and getItemId both return
     * the position, and callers read coupons from the lists directly.
     */
    class CouponAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return getCouponCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row views are reused through the ViewHolder stored as the view's tag, so findViewById
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if(convertView==null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_coupon,parent,false);
                vh = new ViewHolder();
                vh.mIsValid = (TextView) convertView.findViewById(R.id.coupon_is_valid_tv);
                vh.mName = (TextView) convertView.findViewById(R.id.coupon_name_tv);
                vh.mDes = (TextView) convertView.findViewById(R.id.coupon_des_tv);
                vh.mValid = (TextView) convertView.findViewById(R.id.coupon_valid_tv);
                vh.mLogo = (ImageView) convertView.findViewById(R.id.coupon_logo_img);
                vh.mUsedImg = (ImageView) convertView.findViewById(R.id.coupon_used_img);
                vh.mBg = (CouponBgView) convertView.findViewById(R.id.coupon_bg_view);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder)convertView.getTag();
            }

            // For a coupon whose getValid() is not 1, the used-state image is shown, and the
            // mIsValid label appears only at the top or on the first such row after a valid one;
            // valid values [1,1,0,0] show the label only at index 2. Valid coupons hide the label
            // and make the image INVISIBLE, which keeps its layout space.
            if(mType==1){
                if(mWashCounpon.get(position).getValid()==1){
                    vh.mIsValid.setVisibility(View.GONE);
                    vh.mUsedImg.setVisibility(View.INVISIBLE);
                }else {
                    if(position==0||mWashCounpon.get(position-1).getValid()==1){
                        vh.mIsValid.setVisibility(View.VISIBLE);
                    }else{
                        vh.mIsValid.setVisibility(View.GONE);
                    }
                    vh.mUsedImg.setVisibility(View.VISIBLE);
                    // A getUsed() of 1 selects one of the two state images, and any other value
                    // selects the other.
                    if(mWashCounpon.get(position).getUsed()==1){
                        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837612",vh.mUsedImg);
                    }else {
                        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837613",vh.mUsedImg);
                    }
                }
                // Every row gets its background color, name, subtitle, validity range (formatted
                // from getValidsince and getValidrough) and logo with a default image, so a
                // recycled view never keeps another coupon's content.
                vh.mBg.setmBgColor(mWashCounpon.get(position).getRgb());
                vh.mName.setText(mWashCounpon.get(position).getName());
                vh.mDes.setText(mWashCounpon.get(position).getSubname());
                vh.mValid.setText("有效期："+ StringUtils.D8ToY_M_D(mWashCounpon.get(position).getValidsince()) + " - " + StringUtils.D8ToY_M_D(mWashCounpon.get(position).getValidrough()));
                CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImage(mWashCounpon.get(position).getLogo(), vh.mLogo,R.drawable.ic_coupon_defult_logo);
            }else if(mType==2){
                if(mInsuranceCounpon.get(position).getValid()==1){
                    vh.mUsedImg.setVisibility(View.INVISIBLE);
                    vh.mIsValid.setVisibility(View.GONE);
                }else {
                    if(position==0||mInsuranceCounpon.get(position-1).getValid()==1){
                        vh.mIsValid.setVisibility(View.VISIBLE);
                    }else{
                        vh.mIsValid.setVisibility(View.GONE);
                    }
                    vh.mUsedImg.setVisibility(View.VISIBLE);
                    if(mInsuranceCounpon.get(position).getUsed()==1){
                        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837612",vh.mUsedImg);
                    }else {
                        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837613",vh.mUsedImg);
                    }
                }
                vh.mBg.setmBgColor(mInsuranceCounpon.get(position).getRgb());
                vh.mName.setText(mInsuranceCounpon.get(position).getName());
                vh.mDes.setText(mInsuranceCounpon.get(position).getSubname());
                vh.mValid.setText("有效期："+ StringUtils.D8ToY_M_D(mInsuranceCounpon.get(position).getValidsince()) + " - " + StringUtils.D8ToY_M_D(mInsuranceCounpon.get(position).getValidrough()));
                CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImage(mInsuranceCounpon.get(position).getLogo(), vh.mLogo,R.drawable.ic_coupon_defult_logo);
            }else if(mType==3){
                if(mOtherCounpon.get(position).getValid()==1){
                    vh.mUsedImg.setVisibility(View.INVISIBLE);
                    vh.mIsValid.setVisibility(View.GONE);
                }else {
                    if(position==0||mOtherCounpon.get(position-1).getValid()==1){
                        vh.mIsValid.setVisibility(View.VISIBLE);
                    }else{
                        vh.mIsValid.setVisibility(View.GONE);
                    }
                    vh.mUsedImg.setVisibility(View.VISIBLE);
                    if(mOtherCounpon.get(position).getUsed()==1){
                        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837612",vh.mUsedImg);
                    }else {
                        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837613",vh.mUsedImg);
                    }
                }
                vh.mBg.setmBgColor(mOtherCounpon.get(position).getRgb());
                vh.mName.setText(mOtherCounpon.get(position).getName());
                vh.mDes.setText(mOtherCounpon.get(position).getSubname());
                vh.mValid.setText("有效期："+ StringUtils.D8ToY_M_D(mOtherCounpon.get(position).getValidsince()) + " - " + StringUtils.D8ToY_M_D(mOtherCounpon.get(position).getValidrough()));
                CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImage(mOtherCounpon.get(position).getLogo(), vh.mLogo,R.drawable.ic_coupon_defult_logo);

            }
            return convertView;
        }
    }

    /**
     * Holds one row's child views. It is created once per inflated row and read back from the
     * view's tag when the row is reused.
     */
    public static class ViewHolder{
        public TextView mIsValid;
        public TextView mName;
        public TextView mDes;
        public TextView mValid;
        public ImageView mLogo;
        public ImageView mUsedImg;
        public CouponBgView mBg;
    }
}
