/*
 * Shows the user's service orders in a paged list that supports pull-to-refresh and load-more, and
 * lets the user open an order or start a review. onCreate builds the title bar and fires the first
 * request. getOrderDatas asks for the page after mLastTradeTime; its handler appends orders to
 * mDatas, stores the next cursor, stops every indicator and toggles the empty message. A refresh
 * clears mDatas, resets the cursor and bumps mRefreshGeneration so that late replies are dropped.
 * Review results come back through onActivityResult, which updates the matching order in place and
 * redraws the list.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserOrderServiceGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

import evviLio.RefreshLayout;

public class UserOrderActivity extends BaseLoadingAcitvity {

	private ListView    mListView    = null;
	/** 适配器 */
	private UserOrderApapter mApapter = null;
	/** 订单数据 */
	private ArrayList<ServiceOrderEntity> mDatas = new ArrayList<ServiceOrderEntity>();
	/** 上一笔交易的时间 */
	private long        mLastTradeTime = 0;
	/** 是否有更多数据   */
	private boolean     mHasMoreData = true;
	/** 刷新次数，用于丢弃刷新前发出的请求结果 */
	private int         mRefreshGeneration = 0;
    /**
     * Both of its callbacks end in getOrderDatas; stopRefreshRefresh and stopRefreshLoading reset
     * its two indicators separately.
     */
    private RefreshLayout mRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		// initTitle looks up views in the layout set just above, so it must run after
		// setContentView; the loading state started next is ended by stopLoading in either
		// response handler.
		initTitle();
		startLoading();
		getOrderDatas();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when the returned intent flags a review. Missing extras fall back to 0 or
		// null. For example, data=42, rate=5 and a non-zero date update order 42, and getView then
		// shows it as reviewed because its ratetime is no longer 0.
		if((requestCode == 1001 || requestCode == 1003) && data != null && data.getBooleanExtra("review", false)){
			int orderId = data.getIntExtra("data", 0);
			int rate = data.getIntExtra("rate", 0);
			long date = data.getLongExtra("date", 0);
			String context = data.getStringExtra("context");
			for (ServiceOrderEntity datum : mDatas) {
				if(datum.getOrderid() == orderId){
					datum.setRatetime(date);
					datum.setRating(rate);
					datum.setComment(context);
					// Stops at the first order with that id; if none matches, nothing changes but
					// the list is still redrawn.
					break;
				}
			}
			mApapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initContextView() {
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.view_user_order, null);
		initView(view);
		view.setLayoutParams(viewParams);
		// Pads the top by the title bar height so the list does not sit under the title bar.
		view.setPadding(0, (int) getResources().getDimension(R.dimen.title_bar_height), 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// addContentView adds this view on top of the existing content instead of replacing it.
		addContentView(view, params);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		((TextView)findViewById(R.id.top_title)).setText("我的订单");
		// INVISIBLE hides the view but keeps its space in the title bar layout.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 初始化界面数据
	 */
	private void initView(final View view){
		mListView = (ListView) view.findViewById(R.id.list);
		mApapter = new UserOrderApapter();
		mListView.setAdapter(mApapter);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.user_order_re_ll);
        mRefreshLayout.setFooterView(this, mListView, R.layout.listview_footer);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and redrawing first keeps stale rows off screen. Cursor 0 restarts
                // paging from the first page, and the generation bump makes replies to earlier
                // requests be ignored.
                mDatas.clear();
                mApapter.notifyDataSetChanged();
                mLastTradeTime = 0;
                mRefreshGeneration++;
                getOrderDatas();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more fetches only while the last accepted response reported more data.
                if(mHasMoreData)
                    getOrderDatas();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards the position against the current size of mDatas before opening the detail
                // screen.
                if(mDatas != null && mDatas.size() > i){
                    MobclickAgent.onEvent(UserOrderActivity.this, "rp318-2");
                    UIHelper.showUserOrderDetail(UserOrderActivity.this,
                            mDatas.get(i));
                }
            }
        });
	}

    private void stopRefreshRefresh(){
        if(mRefreshLayout != null){
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void stopRefreshLoading(){
        if(mRefreshLayout != null){
            mRefreshLayout.setLoading(false);
        }
    }
	
	/*************  addapter *************/
	
	/**
	 * 订单列表适配器
	 */
	class UserOrderApapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, not an order; the code here reads orders straight from
			// mDatas.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, final ViewGroup viewGroup) {
            ViewHolder viewHolder;
			// The click listener is attached once per inflated row and reads the position from the
			// button tag. That tag is reset on every bind, so a recycled row always acts on the
			// order it currently shows.
			if(view == null){
                viewHolder = new ViewHolder();
				view = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.item_user_order, null);
				viewHolder.mShopName = (TextView)view.findViewById(R.id.order_shop_name_tv);
				viewHolder.mOrderStatus = (TextView)view.findViewById(R.id.order_status_tv);
				viewHolder.mImg = (ImageView)view.findViewById(R.id.ord_iv);
				viewHolder.mServiceName = (TextView)view.findViewById(R.id.order_service_name_tv);
				viewHolder.mOrderTime = (TextView)view.findViewById(R.id.order_service_time_tv);
				viewHolder.mFee = (TextView)view.findViewById(R.id.order_pay_tv);
				viewHolder.mPayType = (TextView)view.findViewById(R.id.order_pay_type_tv);
                viewHolder.mReview = (TextView) view.findViewById(R.id.order_review_tv);
                viewHolder.mReview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only orders with ratetime 0, meaning not yet reviewed, open the review
                        // screen. Request code 1001 routes the result back to onActivityResult.
                        int location = (Integer)view.getTag();
                        if(mDatas != null && mDatas.size() > location){
                            if(mDatas.get(location).getRatetime() == 0){
                                MobclickAgent.onEvent(UserOrderActivity.this, "rp318-1");
                                UIHelper.showSubmitReview(UserOrderActivity.this, mDatas.get(location), 1001);
                            }
                        }
                    }
                });
				view.setTag(viewHolder);
			}else{
                viewHolder = (UserOrderActivity.ViewHolder)view.getTag();
            }
            // ratetime 0 marks an unreviewed order: the button offers a review and is enabled.
            // Otherwise it shows the reviewed text and is disabled.
            if(mDatas.get(i).getRatetime() == 0){
                viewHolder.mReview.setText("去评价");
                viewHolder.mReview.setEnabled(true);
            }else{
                viewHolder.mReview.setText("已评价");
                viewHolder.mReview.setEnabled(false);
            }

            if (mDatas != null && mDatas.size() > i) {
                viewHolder.mReview.setTag(i);
                viewHolder.mShopName.setText(mDatas.get(i).getShop().getName());
                CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(
                        mDatas.get(i).getShop().getPicsFirst(), viewHolder.mImg,
                        R.drawable.ic_default_shop);
                viewHolder.mOrderTime.setText("" + StringUtils.yymmddhhmmssToyypmmpddhhqmm(mDatas.get(i).getTxtime()));
                viewHolder.mServiceName.setText(mDatas.get(i).getServicename());
                // The fee passes through StringUtils.intdoubleTwoStr and is shown with a yuan sign
                // in front.
                viewHolder.mFee.setText("￥ " + StringUtils.intdoubleTwoStr(mDatas.get(i).getFee()));
                viewHolder.mPayType.setText(mDatas.get(i).getPaychannelStr());
            }
			return view;
		}
	}

    /** 订单列表item */
    public static class ViewHolder{
        public TextView     mShopName;
        public TextView     mOrderStatus;
        public TextView     mServiceName;
        public TextView     mOrderTime;
        public TextView     mFee;
        public TextView     mPayType;
        public ImageView    mImg;
        public TextView     mReview;
    }


	/*************  http *************/

	/**
	 * 获取订单数据
	 */
	private void getOrderDatas(){
		// Captures the refresh count when the request is sent. Each request passes the current
		// cursor, which is 0 for the first page.
		final int generation = mRefreshGeneration;
		HTTPServer.UserOrderServiceV2Get(this, mLastTradeTime, new JsonSignRspHandler(){
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				// Example: a request sent at generation 0 gets its reply after a pull-to-refresh
				// has raised the count to 1. The reply is dropped so it cannot append old rows to
				// the cleared list or overwrite the new cursor. Its indicators are left for the
				// newer request to stop.
				if (generation != mRefreshGeneration) {
					return;
				}
				UserOrderServiceGetRsp rsp = (UserOrderServiceGetRsp)response;
				// The paging state is taken from every current response, including unsuccessful ones.
				// Orders are appended only on success.
				mHasMoreData = rsp.isHasMoreData();
                mLastTradeTime = rsp.getLastTradeTime();
                if(rsp.isSuccess()) {
                    for (ServiceOrderEntity data : rsp.getOrders()) {
                        mDatas.add(data);
                    }
                }
                Log.d("order", response.toString());
                // All three indicators are stopped whichever one started this request, and then
                // the list and empty message are refreshed.
                stopLoading();
                stopRefreshLoading();
                stopRefreshRefresh();
                mApapter.notifyDataSetChanged();
                updateEmptyView();
			}
			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				// On failure nothing is appended and the cursor and more-data flag are left as
				// they were, so the next load-more asks for the same page again.
				super.onSignFailure(statusCode, headers, throwable);
                stopLoading();
                stopRefreshLoading();
                stopRefreshRefresh();
                Log.d("order", "onSignFailure");
                updateEmptyView();
			}
		});
	}

    private void updateEmptyView(){
        // Runs after both success and failure, so an empty list shows the no-orders message even
        // when the request failed.
        if(mDatas == null || mDatas.size() == 0){
            showEmptyDelayed("您还没有任何订单");
        }else{
            dismissEmpty();
        }
    }
}
