/*
 * Shows a paged list of nearby car-wash shops that it fetches from the server for the home
 * location held in shared preferences, with pull-to-refresh and load-more. getWashData requests
 * page mPageNo. A page-1 response replaces mRsp, and later pages are appended to its shop list.
 * WashAdapter renders mRsp, so mRsp, mPageNo and mHasMoreData are the state that every callback
 * shares. Each row offers a detail screen, a phone call and a navigation popup. The popup copies
 * the clicked shop's coordinates into fields, and its option listeners read those fields: one
 * option opens a map app directly, and another first converts the coordinates on the server.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import CyroroLog.Log;

import android.graphics.Paint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopGetByNameRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.MapHelper;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.XScrollView;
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

/**
 * Implements the slider-click and scroll-view listener interfaces, while the list itself is driven
 * by the RefreshLayout listeners set in initView.
 */
public class WashActivity extends BaseActivity implements
		BaseSliderView.OnSliderClickListener,
		XScrollView.IXScrollViewListener {
	/**
	 * Page that the next getWashData call requests. It starts at 1, pull-to-refresh resets it to
	 * 1, load-more increments it before the request, and a failed page above 1 steps it back.
	 */
	private int mPageNo = 1;
	/**
	 * Taken from each successful response, and load-more does nothing while it is false.
	 */
	private boolean mHasMoreData = true;

	/**
	 * Accumulated result whose shop list backs the adapter, the item clicks and the popup. It
	 * stays null until a successful page-1 response arrives.
	 */
	private ShopGetByNameRsp mRsp;
	private RefreshLayout mRefreshLayout;
	private ListView mListView;
	private WashAdapter mAdapter;
	private LinearLayout mMap;
	/**
	 * Scratch values that getView reuses to round the rating text for each row.
	 */
	private float mPoint;
	private BigDecimal mBigDec;
	
	/**
	 * Built lazily by initPopupWindow on the first navigation click and reused after that.
	 */
	private PopupWindow mPopupWindow = null;
	private TextView mPopTop, mPopMid, mPopBot;
	private String mUserRegion = "";
	
	/**
	 * Filled by popupWindowClick from the clicked shop and the stored home location, then read
	 * later by the popup option listeners.
	 */
	private double mTargetLongitude ;
	private double mTargetLatitude ;
	private double mOriginLng ;
	private double mOriginLat ;
	
	/**
	 * Stays true until the first successful response, so the loading HUD is shown only for
	 * requests made before that.
	 */
	private boolean mIsFirst = true;
	

	/**
	 * The order matters here. initView looks up mListView, which initListView needs. initTitle
	 * runs after initView, so its listeners on top_ll and nearby_search_ll replace the ones
	 * initView set on the same views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wash);
		initView();
		initTitle();
		initListView();
		getWashData();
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
	 * Logs an event whose name ends with the slide's ad_index, so index 2 gives rp102-6.2. It then
	 * passes the slide's description to the web screen.
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {
		MobclickAgent.onEvent(WashActivity.this, "rp102-6." + slider.getBundle().getInt("ad_index"));
		UIHelper.showWebActivity(WashActivity.this, slider.getDescription());
	}

	private void initView() {
		mRefreshLayout = (RefreshLayout) findViewById(R.id.nearby_re_ll);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mAdapter);

		// The footer goes on the list for load-more, and the header goes on the refresh layout.
		mRefreshLayout.setFooterView(WashActivity.this, mListView,
				R.layout.listview_footer);
		mRefreshLayout.setHeaderView(WashActivity.this,
				R.layout.header_nearby_view);

		mRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// 执行下拉刷新的操作
						mPageNo = 1;
						// Page 1 makes the success handler replace mRsp instead of appending to
						// it.
						getWashData();
					}

				});

		mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// 执行加载更多的操作
				if (mHasMoreData) {
					// The page advances only when the last successful response reported more data.
					// If the request fails, the handler steps the page back so the same page is
					// asked for again.
					mPageNo++;
					getWashData();
				}

			}

		});

		mMap = (LinearLayout) findViewById(R.id.top_ll);
		mMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(WashActivity.this, "rp201-1");
				UIHelper.showBusinessMap(WashActivity.this);
			}
		});
		
		findViewById(R.id.nearby_search_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(WashActivity.this, "rp201-2");
				UIHelper.showBusinessSearch(WashActivity.this);
			}
		});
		

	}

	/**
	 * Creates the adapter once and keeps the existing one on later calls. PauseOnScrollListener's
	 * flags leave image loading running during plain scrolling and pause it during flings.
	 */
	private void initListView() {
		if (mAdapter == null) {
			mAdapter = new WashAdapter();
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new PauseOnScrollListener(CyroroImageHelper.getInstance().getImageLoader(), false, true));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes mRsp's shop list directly.
				UIHelper.showNewWashBusinessDetailInfoActivity(WashActivity.this, mRsp.getShops().get(position));
			}
		});
	}

	private void initTitle() {
		findViewById(R.id.top_back).setVisibility(View.VISIBLE);
		findViewById(R.id.top_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WashActivity.this.finish();
					}
				});

		TextView title = (TextView) this.findViewById(R.id.top_title);
		title.setText("洗车");
		
		findViewById(R.id.top_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(WashActivity.this, "rp201-1");
						UIHelper.showBusinessMap(WashActivity.this);
					}
				});
		
		findViewById(R.id.nearby_search_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(WashActivity.this, "rp201-2");
						UIHelper.showBusinessSearch(WashActivity.this);
					}
				});
		

	}

	

	/**
	 * Requests one page of shops near the home location. Longitude and latitude are read from
	 * shared preferences as floats and passed along with mPageNo. Both callbacks stop the two
	 * spinners, refresh the empty view and dismiss the HUD, whatever the outcome.
	 */
	private void getWashData() {
		if(mIsFirst){
			showHUD();
		}
		HTTPServer.ShopGetByDistance(
				WashActivity.this,
				CyroroSharedPreHelper.getInstance().getFloatValue(
						"home_loc_longitude"),
				CyroroSharedPreHelper.getInstance().getFloatValue(
						"home_loc_latidue"), mPageNo, 
				1,
				new JsonSignRspHandler() {
					@Override
					public void onSignSuccess(int statusCode, Header[] headers,
							BaseSignRsp response) {
						super.onSignSuccess(statusCode, headers, response);
						// A response that is not successful leaves mRsp and mHasMoreData
						// unchanged, but the list, spinners and empty view are still updated
						// below.
						if (response.isSuccess()) {
							ShopGetByNameRsp rsp = (ShopGetByNameRsp) response;
							mHasMoreData = rsp.isHasMoreData();
							// For example, a refresh sets page 1, so mRsp becomes this response,
							// while load-more on page 2 appends each returned shop to the existing
							// list. An appended page is dropped when no earlier page is stored.
							if (mPageNo == 1) {
								mRsp = rsp;
							} else {
								if (null != mRsp && null != mRsp.getShops()) {
									for (ShopEntity shopEntity : rsp.getShops()) {
										mRsp.getShops().add(shopEntity);
									}
								}

							}
						}
						mAdapter.notifyDataSetChanged();
						stopLoadMoreRefresh();
						stopRefreshRefresh();
						updateEmptyView();
						// This is cleared only on success, so after a failed first request the
						// next request shows the HUD again.
						if(mIsFirst){
							mIsFirst = false;
						}
						 dismissHUD();
					}
					
					@Override
					public void onSignFailure(int statusCode, Header[] headers,
							Throwable throwable) {
						super.onSignFailure(statusCode, headers, throwable);
						// Undoes the load-more increment. For example, a failed page 3 returns
						// mPageNo to 2, and the next load asks for page 3 again. Page 1 is never
						// decremented.
						if (mPageNo > 1) {
							mPageNo--;
						}
						stopLoadMoreRefresh();
						stopRefreshRefresh();
						updateEmptyView();
						dismissHUD();
					}
				});
	}

	/**
	 * Dials the shop at the row position carried in the call button's tag. A position at or beyond
	 * the current list size is ignored.
	 */
	private void callListener(int position) {
		if (mRsp != null && mRsp.getShops() != null
				&& mRsp.getShops().size() > position) {
			UIHelper.callPhone(this, mRsp.getShops().get(position).getPhone());
		}
	}

	/**
	 * Shows the no-shops message when there is no result or the shop list is empty, and hides it
	 * otherwise.
	 */
	private void updateEmptyView() {
		if (null == mRsp || null == mRsp.getShops()
				|| 0 == mRsp.getShops().size()) {
			showEmptyDelayed("附近暂无商户");
		} else {
			dismissEmpty();
		}
	}

	private void stopRefreshRefresh() {
		if (null != mRefreshLayout) {
			mRefreshLayout.setRefreshing(false);
		}
	}

	private void stopLoadMoreRefresh() {
		if (null != mRefreshLayout) {
			mRefreshLayout.setLoading(false);
		}
	}

	@Override
	public void onRefresh() {
		Log.d(XScrollView.class.getSimpleName(), "onRefresh");

	}

	@Override
	public void onLoadMore() {
		Log.d(XScrollView.class.getSimpleName(), "onLoadMore");
		// 执行加载更多的操作
		if (mHasMoreData) {
			mPageNo++;
			getWashData();
		}
	}
	
	/* =============================== PopUp ==================================*/
	private void showPopUpWindow(View v) {
		// A result of -1 shows a toast and nothing else. Any other result builds the popup on
		// first use, and then 2 hides the middle option while 1 hides the top option.
		int mMapInstalled = MapHelper.checkMapHasInstall(this);
		if(mMapInstalled == -1){
			ToastHelper.showShort("您还没有安装地图");
		}else{
			if (null == mPopupWindow) {
				initPopupWindow();
			}
			if(mMapInstalled == 2){
				mPopMid.setVisibility(View.GONE);
			}
			if(mMapInstalled == 1){
				mPopTop.setVisibility(View.GONE);
			}
			// A second click while the popup is showing closes it. Otherwise the popup is shown at
			// the bottom of the window, using the bdt_iv view found in this activity.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				ImageView popParView = (ImageView) findViewById(R.id.bdt_iv);
				mPopupWindow.showAtLocation(popParView, Gravity.BOTTOM, 0, 0);
				// The popup's root view has WindowManager layout params only once it is
				// attached. The dim flag is therefore applied after showAtLocation, and assigning
				// flags replaces the container's existing flags.
				View container = mPopupWindow.getContentView().getRootView();
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
				p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				p.dimAmount = 0.4f;
				wm.updateViewLayout(container, p);

				// The nav button's tag holds its row position, set in getView, and it selects the
				// shop whose coordinates the options will use.
				popupWindowClick((Integer) v.getTag());
			}
		}
	}

	/**
	 * Builds a full-screen, focusable popup from the chooser layout, and tapping anywhere on its
	 * root view dismisses it. The background drawable is set so that outside touches and the back
	 * key can close the window.
	 */
	private void initPopupWindow() {
		View view = View.inflate(this, R.layout.pop_choose_map_info, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});

		mPopTop = (TextView) view.findViewById(R.id.pop_tv_top);
		mPopMid = (TextView) view.findViewById(R.id.pop_tv_mid);
		mPopBot = (TextView) view.findViewById(R.id.pop_tv_bot);
		mPopupWindow = new PopupWindow(this);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
		mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setContentView(view);
	}
	
	/**
	 * Copies the chosen shop's coordinates and the stored home location into the navigation
	 * fields, then rebinds the three option listeners. If the position is out of range, the fields
	 * keep the values from the previous selection.
	 */
	private void popupWindowClick( int position) {
		
		if (mRsp != null && mRsp.getShops() != null
				&& mRsp.getShops().size() > position) {
			mTargetLongitude = mRsp.getShops().get(position).getLongitude();
			mTargetLatitude = mRsp.getShops().get(position).getLatitude();
			mOriginLng = CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude");
			mOriginLat = CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue");
		}
		

		mPopTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The top option passes only the target coordinates, latitude first.
				MapHelper.navAMap(WashActivity.this, mTargetLatitude, mTargetLongitude);
			}
		});
		mPopMid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The middle option goes through server-side coordinate conversion before
				// navigating.
				convertAPos2BPos();
			}
		});

		mPopBot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bottom option only closes the popup.
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});

	}
	
	/**
	 * Sends the origin and target coordinates to the server for conversion, with the HUD shown
	 * until a reply or failure arrives. The HUD is dismissed on both paths.
	 */
	private void convertAPos2BPos(){
		showHUD();
		HTTPServer.ConvertAmap2BaiduMap(mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				double[] resPosition = MapHelper.parseLatLng(response);
				// If any of the four parsed values is exactly zero, the result is treated as
				// unusable, and navigation falls back to the unconverted coordinates, the same
				// call the failure handler makes.
				if(resPosition[0] == 0 || resPosition[1] == 0
						|| resPosition[2] == 0 || resPosition[3] == 0){
					MapHelper.navBaiduMapLoc(WashActivity.this, mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
				}else{
					MapHelper.navBaiduMapNet(WashActivity.this, resPosition[0], resPosition[1], resPosition[2], resPosition[3], mUserRegion);
				}
				dismissHUD();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					BaseSignRsp baseRsp, Throwable throwable) {
				super.onFailure(statusCode, headers, baseRsp, throwable);
				MapHelper.navBaiduMapLoc(WashActivity.this, mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
				dismissHUD();
			}
			
			
		});
		
	}
	

	/**
	 * Renders mRsp's shop list, and getCount returns 0 until a result is stored. getItem and
	 * getItemId both return the position rather than the shop.
	 */
	class WashAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mRsp == null ? 0 : mRsp.getShops().size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Views are looked up and listeners attached only when a row is inflated. Recycled
			// rows reuse the ViewHolder from the tag, so the listeners read the row position from
			// the view tags instead of capturing it.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_wash, parent, false);
				vh = new ViewHolder();
				vh.mWashLl = (LinearLayout) convertView
						.findViewById(R.id.business_detail_top_1);
				vh.mNavLL = (LinearLayout) convertView
						.findViewById(R.id.wash_nav_ll);
				vh.mCallLL = (LinearLayout) convertView
						.findViewById(R.id.wash_call_ll);
				vh.mImg = (ImageView) convertView.findViewById(R.id.bdt_iv);
				vh.mQuan = (TextView) convertView
						.findViewById(R.id.bdt_tag_1_tv);
				vh.mBank = (TextView) convertView
						.findViewById(R.id.bdt_tag_2_tv);
				vh.mRank = (RatingBar) convertView
						.findViewById(R.id.bdp_rank_rb);
				vh.mPoints = (TextView) convertView.findViewById(R.id.bdp_rank_tv);
				vh.mAddress = (TextView) convertView.findViewById(R.id.wash_address_tv);
				vh.mDistance = (TextView) convertView.findViewById(R.id.bdt_dis_tv);
				vh.mWashName = (TextView) convertView.findViewById(R.id.bdt_name_tv);
				vh.mServerName = (TextView) convertView
						.findViewById(R.id.item_name);
				vh.mRateBank = (TextView) convertView
						.findViewById(R.id.item_rate_bank_tag);
				vh.mBankPoints = (TextView) convertView
						.findViewById(R.id.item_bank_points);
				vh.mOldPrice = (TextView) convertView
						.findViewById(R.id.item_service_old_price);
				// The strike-through flag is OR-ed in once at inflation and stays set on the
				// recycled TextView.
				vh.mOldPrice.getPaint().setFlags(vh.mOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				
				vh.mPrice = (TextView) convertView
						.findViewById(R.id.item_service_price);
				vh.mOpenStatus = (TextView) convertView.findViewById(R.id.bdp_rank_status);
				// These bank-related views are hidden at inflation, and nothing in this adapter
				// shows them again.
				vh.mRateBank.setVisibility(View.GONE);
				vh.mBankPoints.setVisibility(View.GONE);
				vh.mBank.setVisibility(View.GONE);
				
				vh.mNavLL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(WashActivity.this, "rp201-4");
						showPopUpWindow(v);
					}
				});

				vh.mCallLL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(WashActivity.this, "rp201-5");
						callListener((Integer) v.getTag());
					}
				});

				vh.mWashLl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(WashActivity.this, "rp201-3");
						UIHelper.showNewWashBusinessDetailInfoActivity(WashActivity.this, mRsp
								.getShops().get((Integer)v.getTag()));
					}
				});

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(mRsp.getShops().get(position).getPicsFirst(), vh.mImg, R.drawable.ic_default_shop);
			vh.mWashName.setText(mRsp.getShops().get(position).getName());
			vh.mRank.setRating(mRsp.getShops().get(position).getRate());
			// Disabling the bar makes the rating display-only, so touches do not change it.
			vh.mRank.setEnabled(false);
			
			// rating rounded to one decimal place
			mPoint = mRsp.getShops().get(position).getRate() ;
			// For example, a rate of 4.25 becomes 4.3 under HALF_UP and shows as 4.3分. A
			// BigDecimal built from a float keeps its exact binary value, so a rate stored just
			// below a .x5 boundary rounds down.
			mBigDec = new BigDecimal(mPoint);
			mPoint = mBigDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			vh.mPoints.setText(mPoint + "分");
			
			
			vh.mAddress.setText(mRsp.getShops().get(position).getAddress());
			// Distance from the shop to the stored home location, with the shop's latitude and
			// longitude passed first.
			vh.mDistance.setText(StringUtils.GPS_KM(mRsp.getShops().get(position).getLatitude(), mRsp.getShops().get(position).getLongitude(), CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue"), CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude")));
			
			// Only the first service is shown. Rows without services clear all three texts, so a
			// recycled row shows no stale prices.
			if(mRsp.getShops().get(position).getServices() != null && mRsp.getShops().get(position).getServices().size()>0){
				vh.mServerName.setText(mRsp.getShops().get(position).getServices().get(0).getName());
				vh.mOldPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mRsp.getShops().get(position).getServices().get(0).getOrigprice()));
				vh.mPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mRsp.getShops().get(position).getServices().get(0).getContractprice()));
			}else{
				vh.mServerName.setText("");
				vh.mOldPrice.setText("");
				vh.mPrice.setText("");
			}
		

			// These tags are refreshed on every bind because the listeners attached at inflation
			// read them to find the current row.
			vh.mNavLL.setTag(position);
			vh.mCallLL.setTag(position);
			vh.mWashLl.setTag(position);
			
			// The badge text and background follow the shop's open and close hours as judged by
			// StringUtils.isOpen.
			if(StringUtils.isOpen(mRsp.getShops().get(position).getOpenhour(), mRsp.getShops().get(position).getClosehour())){
				vh.mOpenStatus.setText("营业中");
				vh.mOpenStatus.setBackgroundResource(R.drawable.shape_open_bg);
			}else{
				vh.mOpenStatus.setText("已休息");
				vh.mOpenStatus.setBackgroundResource(R.drawable.shape_close_bg);
			}
			
		
			return convertView;
		}
	}

	/**
	 * Caches a row's child views and is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView mOpenStatus;
		public TextView mDistance;
		public TextView mWashName;
		public TextView mAddress;
		public TextView mPoints;
		public RatingBar mRank;
		public TextView mRateBank;
		public TextView mBankPoints;
		public LinearLayout mWashLl;
		public LinearLayout mNavLL;
		public LinearLayout mCallLL;
		public ImageView mImg;
		public TextView mQuan;
		public TextView mBank;
		public TextView mServerName;
		public TextView mOldPrice;
		public TextView mPrice;
	}
	

}
