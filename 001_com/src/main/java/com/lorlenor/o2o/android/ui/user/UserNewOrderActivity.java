/*
 * Shows the user's orders in one list with two tabs: with mType 1 it shows service orders, fetched
 * page by page with a last-trade-time cursor, and with mType 2 it shows insurance orders, fetched
 * in one request. The tab header sits inside the RefreshLayout; tapping it switches mType and
 * fetches only if that tab's list is empty. Pull-to-refresh, load-more and results from screens
 * opened here all go through getDatas, which branches on mType. A single UserOrderAdapter draws
 * whichever list mType selects, so mType, the two lists and the cursor are state shared by every
 * callback.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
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

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserOrderInsuranceGetRsp;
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

/**
 * Both tab header rows use this activity as their click listener; each row switches the tab
 * through mType and updateOrderType.
 */
public class UserNewOrderActivity extends BaseLoadingAcitvity implements View.OnClickListener {

	public static final String TAG = UserNewOrderActivity.class.getSimpleName();

	private UserOrderAdapter 					mAdapter = null;
	private RefreshLayout 						mRefreshLayout;
	
	private TextView							mWashOrderTitle;
	private TextView							mInsOrderTitle;
	private View								mWashSp;
	private View								mInsuranceSp;
	private ListView							mListView;
	
	/**
	 * Service orders build up here across pages; only pull-to-refresh and the review-return paths
	 * clear the list.
	 */
	private ArrayList<ServiceOrderEntity> 		mWashDatas = new ArrayList<ServiceOrderEntity>();
	/**
	 * Replaced as a whole by a successful insurance response, not appended to.
	 */
	private ArrayList<InsOrderEntity> 			mInsDatas = new ArrayList<InsOrderEntity>();
	
	private int									mType = 1;//bundle传过来是什么订单就显示哪个
	/**
	 * Paging cursor sent with each service-order request; 0 asks for the first page, and each
	 * response overwrites it.
	 */
	private long								mLastTradeTime = 0;
	/**
	 * Taken from each service-order response and checked by load-more, so paging stops once the
	 * server reports no more data.
	 */
	private boolean								mHasMoreData = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "tab" extra picks the starting tab; without it mType keeps its default of 1.
		mType =  getIntent().getIntExtra("tab", mType);
		setContentView(R.layout.activity_new_coupon);
		initTitleView();
		startLoading();
		getDatas();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_order_header_ll_0:
			MobclickAgent.onEvent(this, "rp318-3");
			mType = 1;
			updateOrderType();
			break;
		case R.id.view_order_header_ll_1:
			MobclickAgent.onEvent(this, "rp318-4");
			mType = 2;
			updateOrderType();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initContextView() {
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.loading_user_order, null);
		View header = LayoutInflater.from(this).inflate(R.layout.view_order_header, null);
		
		mRefreshLayout = (RefreshLayout) view.findViewById(R.id.user_order_re_ll);
		mListView = (ListView) view.findViewById(R.id.list);
		mRefreshLayout.setFooterView(this, mListView, R.layout.listview_footer);
		mRefreshLayout.setHeaderView(header);
		// The adapter is created only once, so a second call reuses it with the same data lists.
		if (mAdapter == null) {
			mAdapter = new UserOrderAdapter();
		}
		mListView.setAdapter(mAdapter);
		view.setLayoutParams(viewParams);
		// Top padding equal to the title bar height keeps the list from starting underneath the
		// title bar.
		view.setPadding(0, (int)getResources().getDimension(R.dimen.title_bar_height), 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(view, params);
		
		mWashOrderTitle = (TextView) header.findViewById(R.id.view_order_header_title_0);
		mInsOrderTitle = (TextView) header.findViewById(R.id.view_order_header_title_1);
		
		mWashSp = header.findViewById(R.id.view_order_header_sp_0);
		mInsuranceSp = header.findViewById(R.id.view_order_header_sp_1);
		
		View washHeader = header.findViewById(R.id.view_order_header_ll_0);
		View insHeader = header.findViewById(R.id.view_order_header_ll_1);
		washHeader.setOnClickListener(this);
		insHeader.setOnClickListener(this);
		
		// For the service tab the cursor and list are reset so the first page loads again instead
		// of being appended after the last page. The insurance tab just refetches because a
		// successful response replaces the list. Any other mType only ends the spinner, which
		// would otherwise keep turning.
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (mType == 1) {
					mLastTradeTime = 0;
					mWashDatas.clear();
					getDatas();
				} else if (mType == 2) {
					getDatas();
				} else {
					stopRefreshRefresh();
				}
			}
		});

		// Only the service tab pages. For example, if the last response had hasMoreData false,
		// onLoad just clears the footer's loading state.
		mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				if (mType == 1 && mHasMoreData) {
					getDatas();
				} else {
					stopRefreshLoading();
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the header view
				if (position != 0) {
					// The header takes list position 0, so tapping position 3 opens
					// mWashDatas.get(2); the size check skips taps on the footer or any row beyond
					// the data.
					if (mType == 1 && mWashDatas != null && mWashDatas.size() > (position - 1)) {
						MobclickAgent.onEvent(UserNewOrderActivity.this, "rp318-2");
						UIHelper.showUserOrderDetail(UserNewOrderActivity.this, mWashDatas.get(position - 1));
					} else if (mType == 2 && mInsDatas != null && mInsDatas.size() > (position - 1)) {
						// 1021 is the request code that onActivityResult checks for; the -1L value
						// is passed on to UIHelper as is.
						UIHelper.showUserInsOrderDetailActivity(UserNewOrderActivity.this, mInsDatas.get(position - 1), -1L, 1021);
					}					
				}
			}
		});
		
		updateOrderTypeNoGetDatas();
	}
	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // When either pay screen returns paystatus true, getDatas reloads whichever tab is
        // current.
        if (requestCode == 1019 && data != null) {
        	if (data.getBooleanExtra("paystatus", false)) {
        		getDatas();
        	}
        } else if (requestCode == 1021 && data != null) {
        	if (data.getBooleanExtra("paystatus", false)) {
        		getDatas();
        	}
        } else if ((requestCode == 1001 || requestCode == 1003)&& data != null) {
        	// After a review the service list is reset and its first page reloaded so the new
        	// rating appears. Otherwise a shared flag in XMDDContext can request the same reload;
        	// it is cleared first so it causes only one reload.
        	if (data.getBooleanExtra("review", false)) {
            	mLastTradeTime = 0;
				mWashDatas.clear();
        		getDatas();
        	} else {
    			if (XMDDContext.getInstance().ismNeedRereshOderlist()) {
    				XMDDContext.getInstance().setmNeedRereshOderlist(false);
    				mLastTradeTime = 0;
					mWashDatas.clear();
    				getDatas();
    			}
        	}
        }
    }  
	
	private void initTitleView() {
		// Back closes the activity; the view with id top_ll is hidden.
		View view = findViewById(R.id.top_back);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView title = ((TextView)findViewById(R.id.top_title));
		title.setText("我的订单");
		
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Styles the selected tab green and the other grey, then fetches if the selected list is empty
	 * or else redraws from the cached list.
	 */
	private void updateOrderType() {
		if (mType == 1) {
			mWashOrderTitle.setTextColor(Color.parseColor("#20AB2A"));
			mWashSp.setVisibility(View.VISIBLE);
			mInsOrderTitle.setTextColor(Color.parseColor("#868686"));
			mInsuranceSp.setVisibility(View.GONE);
			
			if (mWashDatas == null || mWashDatas.size() == 0) {
				this.getDatas();
			} else {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					updateEmptyView();
				}
			}
		} else if (mType == 2) {
			mWashOrderTitle.setTextColor(Color.parseColor("#868686"));
			mWashSp.setVisibility(View.GONE);
			mInsOrderTitle.setTextColor(Color.parseColor("#20AB2A"));
			mInsuranceSp.setVisibility(View.VISIBLE);
			
			if (mInsDatas == null || mInsDatas.size() == 0) {
				this.getDatas();
			} else {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					updateEmptyView();
				}
			}
		}
	}
	
	/**
	 * Same tab styling with no fetch, for use while the views are being built.
	 */
	private void updateOrderTypeNoGetDatas() {
		if (mType == 1) {
			mWashOrderTitle.setTextColor(Color.parseColor("#20AB2A"));
			mWashSp.setVisibility(View.VISIBLE);
			mInsOrderTitle.setTextColor(Color.parseColor("#868686"));
			mInsuranceSp.setVisibility(View.GONE);
		} else if (mType == 2) {
			mWashOrderTitle.setTextColor(Color.parseColor("#868686"));
			mWashSp.setVisibility(View.GONE);
			mInsOrderTitle.setTextColor(Color.parseColor("#20AB2A"));
			mInsuranceSp.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the empty message for the current tab when its list is null or empty, and otherwise
	 * hides it.
	 */
	private void updateEmptyView() {
		if (mType == 1 && (mWashDatas == null || mWashDatas.size() == 0)) {
			showEmptyDelayed("您还没有洗车订单" );
		} else if (mType == 2 && (mInsDatas == null || mInsDatas.size() == 0)) {
			showEmptyDelayed("您还没有保险订单" );
		} else {
			dismissEmpty();
		}		
	}
	
	/**
	 * Both stop helpers check for null because a response can arrive before mRefreshLayout is
	 * assigned.
	 */
	private void stopRefreshRefresh() {
		if (mRefreshLayout != null) {
			mRefreshLayout.setRefreshing(false);
		}
	}

	private void stopRefreshLoading() {
		if (mRefreshLayout != null) {
			mRefreshLayout.setLoading(false);
		}
	}
	
	/**
	 * Each branch ends, on success or failure, by stopping the loading view and both refresh
	 * indicators, whichever of them started the request, and then updating the empty view.
	 */
	private void getDatas(){
		if (mType == 1) {
			HTTPServer.UserOrderServiceV2Get(this, mLastTradeTime, new JsonSignRspHandler(){
				public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
					super.onSignSuccess(statusCode, headers, response);
					UserOrderServiceGetRsp mOrderServiceGetRsp = (UserOrderServiceGetRsp)response;
					// The cursor and more-data flag are read before isSuccess is checked. For
					// example, a first call sends 0, the response returns hasMoreData true and a
					// last trade time T, and the next load-more sends T and adds that page after
					// the current rows.
					mHasMoreData = mOrderServiceGetRsp.isHasMoreData();
					mLastTradeTime = mOrderServiceGetRsp.getLastTradeTime();
					if(mOrderServiceGetRsp.isSuccess()){
						for(final ServiceOrderEntity orderItem : mOrderServiceGetRsp.getOrders()){
							mWashDatas.add(orderItem);
						}
					}
					Log.d("order", response.toString());
					stopLoading();
					stopRefreshLoading();
					stopRefreshRefresh();
					// notifyDataSetChanged runs before updateEmptyView, so the list and the empty
					// message reflect the same data.
					mAdapter.notifyDataSetChanged();
					updateEmptyView();
				}
				
				public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
					super.onSignFailure(statusCode, headers, throwable);
					stopLoading();
					stopRefreshLoading();
					stopRefreshRefresh();
					Log.d("order", "onSignFailure");
					// On failure the list keeps its old rows; only the empty view is rechecked.
					updateEmptyView();
				}
			});
		} else {
			HTTPServer.UserOrderInsuranceGet(new JsonSignRspHandler() {
				public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
					super.onSignSuccess(statusCode, headers, response);
					UserOrderInsuranceGetRsp mOrderInsuranceGetRsp = (UserOrderInsuranceGetRsp)response;
					if (mOrderInsuranceGetRsp.isSuccess()) {
						// The old list is cleared and then the field is pointed at the list from
						// the response.
						mInsDatas.clear();
						mInsDatas = mOrderInsuranceGetRsp.getOrders();
					}
					stopLoading();
					stopRefreshLoading();
					stopRefreshRefresh();
					mAdapter.notifyDataSetChanged();
					updateEmptyView();
				}
				
				public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
					super.onSignFailure(statusCode, headers, throwable);
					stopLoading();
					stopRefreshLoading();
					stopRefreshRefresh();
					Log.d("order", "onSignFailure");
					updateEmptyView();
				}
			});
		}
	}

	/**
	 * Holds one row's views so a recycled row is not searched again with findViewById; the same
	 * layout serves both order types.
	 */
	public static class ViewHolder {
		public ImageView 		mTopImg;
		public TextView			mShopName;
		public TextView 		mOrderStatus;

		public ImageView		mImg;
		public TextView 		mServiceName;
		public TextView 		mOrderTime;
		public TextView			mFee;

		public TextView 		mPayType;
		public TextView 		mReview;
		public LinearLayout		mInsMid;
	}
	
	/**
	 * Row count for the current tab only; it is 0 for a null list or any other mType. The adapter
	 * reads it on each redraw, so changing mType and calling notifyDataSetChanged switches lists.
	 */
	private int getAdapterCount() {
		int count = 0;
		if (mType == 1) {
			if (mWashDatas != null) {
				count = mWashDatas.size();
			}
		} else if (mType == 2) {
			if (mInsDatas != null) {
				count = mInsDatas.size();
			}
		}
		return count;
	}
	
	class UserOrderAdapter extends BaseAdapter {
		public int getCount() {
			return getAdapterCount();
		}

		/**
		 * Returns the index, not an order; click handlers look the order up in the lists
		 * themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder vh;
			// Views are inflated and the button listener attached only once per new row. A reused
			// row keeps its listener, so the listener reads the row's current position from the
			// tag set on each bind.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_new_order, null);
	            vh.mTopImg = (ImageView)convertView.findViewById(R.id.order_shop_title_img);
				vh.mShopName = (TextView)convertView.findViewById(R.id.order_shop_name_tv);
				vh.mOrderStatus = (TextView)convertView.findViewById(R.id.order_status_tv);
	            
				vh.mImg = (ImageView)convertView.findViewById(R.id.ord_iv);
				vh.mServiceName = (TextView)convertView.findViewById(R.id.order_service_name_tv);
				vh.mOrderTime = (TextView)convertView.findViewById(R.id.order_service_time_tv);
				vh.mFee = (TextView)convertView.findViewById(R.id.order_pay_tv);
				
				vh.mPayType = (TextView)convertView.findViewById(R.id.order_pay_type_tv);
				vh.mReview = (TextView)convertView.findViewById(R.id.order_review_tv);
				vh.mInsMid = (LinearLayout)convertView.findViewById(R.id.order_ins_mid_ll);
				
				vh.mReview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int index = (Integer)v.getTag();
						
						// A service order opens the review screen (request code 1001) only while
						// its rate time is 0, i.e. it has not been rated.
						if (mType == 1 && mWashDatas != null && mWashDatas.size() > (int)index && mWashDatas.get(index).getRatetime() == 0) {
							MobclickAgent.onEvent(UserNewOrderActivity.this, "rp318-1");
							UIHelper.showSubmitReview(UserNewOrderActivity.this, mWashDatas.get(index), 1001);
						} else if (mType == 2 && mInsDatas != null && mInsDatas.size() > (int)index){
							// An insurance order with status 2 opens the pay screen with request
							// code 1019; any other status opens the phone dialog.
							if (mInsDatas.get(index).getStatus() == 2) {
								MobclickAgent.onEvent(UserNewOrderActivity.this, "rp318-6");
								UIHelper.showInsuranceOrderPayActivity(UserNewOrderActivity.this, mInsDatas.get(index), 1019);
							} else {
								MobclickAgent.onEvent(UserNewOrderActivity.this, "rp318-5");
								UIHelper.callPhoneWindow(UserNewOrderActivity.this, "客服电话", "4000-000-000");
							}
						}
				}});

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			// Each branch sets margin, button text, colour, background and visibility, because a
			// recycled row may have been drawn last for the other tab.
			if (mType == 1) {
				if (mWashDatas != null && mWashDatas.size() > position) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// 12 dp converted to pixels, e.g. 24 px at a display density of 2.0, indents
					// the middle block on service rows.
					int left = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
					params.setMargins(left, 0, 0, 0);
					vh.mInsMid.setLayoutParams(params);
					
					
					// Rated orders show a disabled button; unrated ones get an enabled "go review"
					// button.
					if (mWashDatas.get(position).getRatetime() == 0) {
						vh.mReview.setText("去评价");
						vh.mReview.setEnabled(true);
					} else {
						vh.mReview.setText("已评价");
						vh.mReview.setEnabled(false);
					}
					vh.mReview.setBackgroundResource(R.drawable.shape_review_bg);
					vh.mReview.setTextColor(getResources().getColor(R.color.common_green));
					vh.mReview.setTag(position);

						vh.mShopName.setText(mWashDatas.get(position).getShop().getName());
						vh.mOrderStatus.setText(mWashDatas.get(position).getStatusStr());
						CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(
								mWashDatas.get(position).getShop().getPicsFirst(), vh.mImg, R.drawable.ic_default_shop);
						vh.mOrderTime.setText(StringUtils.
								unixTimestampToYYYYMMDDHHMM(mWashDatas.get(position).getTxtime()));

						vh.mServiceName.setText(mWashDatas.get(position).getServicename());
						vh.mFee.setText("￥ " + StringUtils.intdoubleTwoStr(mWashDatas.get(position).getFee()));
						vh.mPayType.setText(mWashDatas.get(position).getPaychannelStr());

						// The service branch shows the pay type and image again, since the
						// insurance branch may have hidden them on this recycled row.
						vh.mPayType.setVisibility(View.VISIBLE);
						vh.mImg.setVisibility(View.VISIBLE);
				}

			} else {
				if (mInsDatas != null && mInsDatas.size() > position) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// A 0 dp margin gives 0 px, removing the indent a service row may have left.
					int left = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
					params.setMargins(left, 0, 0, 0);
					vh.mInsMid.setLayoutParams(params);
					
					// Status 2 gets the orange buy style; other statuses get the green contact
					// style, the same style the review button uses.
					if (mInsDatas.get(position).getStatus() == 2) {
						vh.mReview.setText("买了");
						vh.mReview.setTextColor(getResources().getColor(R.color.common_orange));
						vh.mReview.setBackgroundResource(R.drawable.shape_ins_order_buy_bg);
					} else {
						vh.mReview.setText("联系客服");
						vh.mReview.setTextColor(getResources().getColor(R.color.common_green));
						vh.mReview.setBackgroundResource(R.drawable.shape_review_bg);
					}
					vh.mReview.setTag(position);
					// The button is re-enabled because a service row for an already-rated order
					// may have disabled it.
					vh.mReview.setEnabled(true);
					
					vh.mShopName.setText(mInsDatas.get(position).getInscomp());
					vh.mOrderStatus.setText(mInsDatas.get(position).getStatusdesc());
					
					vh.mServiceName.setText(mInsDatas.get(position).getServicename());
					vh.mOrderTime.setText(StringUtils.unixTimestampToYYYYMMDDHHMM(mInsDatas.get(position).getLstupdatetime()));
					vh.mFee.setText("￥ " + StringUtils.intdoubleTwoStr(mInsDatas.get(position).getFee()));

					// Insurance rows have no pay channel or shop image, so both are hidden.
					vh.mPayType.setVisibility(View.GONE);
					vh.mImg.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	
}
