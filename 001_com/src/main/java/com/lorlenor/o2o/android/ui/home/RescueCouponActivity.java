/*
 * Shows the user's rescue or agency coupons from the server in a pull-to-refresh list. The coupon
 * type comes from the launching intent or saved state and decides both the title and the request
 * sent to the server. initContextView builds the list inside the loading container and wires
 * pull-to-refresh to getCouponDatas. Each response replaces mDatas, which CouponAdapter and the
 * item click handler both read, then refreshes the list and the empty view.
 */
package com.lorlenor.o2o.android.ui.home;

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

import java.util.ArrayList;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

import evviLio.RefreshLayout;

public class RescueCouponActivity extends BaseLoadingAcitvity{


    private ImageView mBack;
    private TextView mTitle;



    /**
     * Null until the first successful response, and replaced wholesale by the server list rather
     * than appended to, so every reader must handle null.
     */
    private ArrayList<CouponEntity> mDatas = null;


    private RefreshLayout mRefreshLayout;


    private CouponAdapter mAdapter;


    private ListView mListView;

    /**
     * Sent as the coupon type in every request and used to pick the title: 5 shows the
     * rescue-coupon title, and any other value shows the agency-coupon title.
     */
    private int mCouponType = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUI and getCouponDatas, because both read mCouponType.
        getExtrasData(savedInstanceState);
        setContentView(R.layout.activity_user_collect);
        initUI();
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

    @Override
    protected void initContextView(){
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The list layout is added on top of the activity's content. Top padding equal to the
        // title bar height keeps the list below the title bar.
        View view = LayoutInflater.from(this).inflate(R.layout.loading_rescue_coupon, null);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.user_coupon_re_ll);
        mListView = (ListView) view.findViewById(R.id.list);
        // Created only once, so a repeated call reuses the same adapter and its data.
        if(mAdapter == null){
            mAdapter = new CouponAdapter();
        }
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setFooterView(this, mListView, R.layout.listview_footer);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCouponDatas();
            }
        });
        view.setLayoutParams(viewParams);
        view.setPadding(0, (int)getResources().getDimension(R.dimen.title_bar_height), 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addContentView(view, params);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the data size, such as the footer row, are ignored. Only
                // coupons whose valid flag is 1 open the detail screen, which is passed the value
                // 3.
                if(mDatas != null && mDatas.size() > position){
                    if(mDatas.get(position).getValid() == 1){
                        UIHelper.showNewCouponDetailActivity(RescueCouponActivity.this, mDatas.get(position), 3);
                    }
                }
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stateData", mCouponType);
    }

    private void getExtrasData(Bundle savedInstanceState){
        Bundle extraBundle = getIntent().getExtras();
        if(extraBundle != null){
            mCouponType = extraBundle.getInt("data", 5);
        }
        // Read after the intent extras, so saved state wins: an intent value of 6 with a saved
        // value of 5 gives 5.
        if(savedInstanceState != null){
            mCouponType = savedInstanceState.getInt("stateData", 5);
        }
    }

    private void initUI(){
        View topLL = findViewById(R.id.top_ll);
        topLL.setVisibility(View.INVISIBLE);
        mTitle = (TextView) findViewById(R.id.top_title);
        mBack = (ImageView) findViewById(R.id.top_back);
        if(mCouponType == 5){
            mTitle.setText("查看救援券");
        }else {
            mTitle.setText("查看代办券");
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RescueCouponActivity.this.finish();
            }
        });


    }



    private void updateEmptyView() {
        if(mDatas == null || mDatas.size() == 0){
            // Runs after both success and failure, so a failed first load still shows the "no
            // coupons" message.
            showEmptyDelayed("您还没有优惠券");
        }else{
            dismissEmpty();
        }
    }

    /**
     * 查询代办券和救援券
     */
    private void getCouponDatas(){
        HTTPServer.UserResourceCouponGet(RescueCouponActivity.this, mCouponType, new JsonSignRspHandler(){
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                UserResourcesCouponGetRsp rsp = (UserResourcesCouponGetRsp) response;
                // On a non-success reply mDatas keeps its previous list, so a failed refresh keeps
                // showing the old coupons.
                if(rsp.isSuccess()){
                    mDatas = rsp.getCoupons();
                }
                stopLoading();
                if(mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Notifies the adapter before updateEmptyView so the list and the empty view
                // agree.
                mAdapter.notifyDataSetChanged();
                updateEmptyView();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                // The failure path only ends the loading and refresh indicators; the data and
                // adapter are left untouched.
                super.onSignFailure(statusCode, headers, throwable);
                stopLoading();
                if(mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                updateEmptyView();
            }
        });
    }


    class CouponAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if(view == null){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_coupon, parent, false);
                holder = new ViewHolder();
                holder.mIsValid = (TextView) view.findViewById(R.id.coupon_is_valid_tv);
                holder.mName = (TextView) view.findViewById(R.id.coupon_name_tv);
                holder.mDes = (TextView) view.findViewById(R.id.coupon_des_tv);
                holder.mValid = (TextView) view.findViewById(R.id.coupon_valid_tv);
                holder.mLogo = (ImageView)view.findViewById(R.id.coupon_logo_img);
                holder.mUsedImg = (ImageView)view.findViewById(R.id.coupon_used_img);
                holder.mBg = (CouponBgView)view.findViewById(R.id.coupon_bg_view);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // Valid coupons hide both the header label and the used stamp. For a non-valid coupon,
            // the header shows only on the first row of a run: at position 0 or after a valid row.
            // For example, valid flags [1,1,0,0] give a header only on row 2.
            if(mDatas.get(position).getValid() == 1){
                holder.mIsValid.setVisibility(View.GONE);
                holder.mUsedImg.setVisibility(View.INVISIBLE);
            }else{
                if(position == 0 || mDatas.get(position - 1).getValid() == 1){
                    holder.mIsValid.setVisibility(View.VISIBLE);
                }else{
                    holder.mIsValid.setVisibility(View.GONE);
                }
                holder.mUsedImg.setVisibility(View.VISIBLE);
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837612", holder.mUsedImg);
            }
            // The background colour comes from the coupon's rgb value.
            holder.mBg.setmBgColor(mDatas.get(position).getRgb());
            holder.mName.setText(mDatas.get(position).getName());
            holder.mDes.setText(mDatas.get(position).getSubname());
            // Builds the validity range from validsince to validrough, each formatted by
            // StringUtils.D8ToY_M_D.
            holder.mValid.setText("有效期：" + StringUtils.D8ToY_M_D(mDatas.get(position).getValidsince()) + " - " + StringUtils.D8ToY_M_D(mDatas.get(position).getValidrough()));
            // Falls back to the default coupon logo when the logo URL gives no image.
            CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImage(mDatas.get(position).getLogo(), holder.mLogo, R.drawable.ic_coupon_defult_logo);

            return view;
        }

    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    public static class  ViewHolder{
        public TextView mIsValid;
        public TextView mName;
        public TextView mDes;
        public TextView mValid;
        public ImageView mLogo;
        public ImageView mUsedImg;
        public CouponBgView mBg;

    }
}
