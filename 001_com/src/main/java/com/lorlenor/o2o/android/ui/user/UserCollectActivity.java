/*
 * Shows the user's favorited shops in a pull-to-refresh list, with an edit mode for selecting and
 * deleting several shops at once, and per-row actions to call a shop, open its detail page or
 * start navigation through a popup map chooser. The list is fetched in onResume through
 * HTTPServer.UserFavoriteGet and held in mRsp, which the adapter, the select-all box, deletion and
 * the popup all read. Successful fetches and deletes also copy the list into the shared user info
 * in XMDDContext. mEditType (0 browse, 1 edit) switches the title bar through updateRightUI, shows
 * or hides the per-row selection images, and blocks call and navigation taps while editing. Each
 * row stores its position as a view tag so click handlers can find the matching shop in mRsp.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopGetByNameRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.ui.common.MapHelper;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONObject;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

import evviLio.RefreshLayout;

/**
 * 洗车收藏页面
 */
public class UserCollectActivity extends BaseLoadingAcitvity {

	/**
	 * mRight is the title bar's right-hand text that toggles edit mode; mCancel takes the back
	 * arrow's place while editing.
	 */
	private TextView  mTitle,mRight,mCancel;
	private ImageView mBack;
	/**
	 * Latest favorites response; stays null until the first successful fetch. Edit mode is only
	 * entered while it holds a non-empty list (see the right-button handler).
	 */
	private ShopGetByNameRsp mRsp;
	private WashCollectAdapter mAdapter;
	private ListView mListView;
	private LinearLayout mDelBottom;
	/**0编辑  1完成*/
	private int mEditType = 0;
	/**
	 * Mirrors the select-all checkbox; flipped by the box itself and recomputed after each
	 * single-row toggle.
	 */
	private boolean mAllCheck = false;
	private CheckBox mAllBox;
	private TextView mPopTop,mPopMid,mPopBot;
	private PopupWindow mPopupWindow = null;
	/**
	 * Navigation endpoints captured by popupWindowClick and read later by the popup options and
	 * convertAPos2BPos.
	 */
	private double mTargetLatitude,mTargetLongitude;
	private double mOriginLat,mOriginLng;
	/**
	 * Passed as the region argument to both navBaiduMap helpers; never reassigned in this class.
	 */
	private String mUserRegion = "";
	private RefreshLayout mRefreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_collect);
		initUI();
		setOnClickListener();
		startLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getCollectData();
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
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.loading_view_collect, null);
		mRefreshLayout = (RefreshLayout)view.findViewById(R.id.user_collect_re_ll);
		mListView = (ListView)view.findViewById(R.id.list);
		mAllBox = (CheckBox)view.findViewById(R.id.collect_all_cb);
		mDelBottom = (LinearLayout)view.findViewById(R.id.collect_bottom_Ll);
		// Keeps any existing adapter, so repeated calls reuse the instance that the other methods
		// notify.
		if(mAdapter == null){
			mAdapter = new WashCollectAdapter();
		}
		mListView.setAdapter(mAdapter);
		mRefreshLayout.setFooterView(this, mListView, R.layout.listview_footer);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getCollectData();
			}
		});
		mAllBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCollectActivity.this, "rp316-8");
				// Flips the stored flag instead of reading the box's state, forces the box to
				// match, and copies the value onto every shop so the row images change on the next
				// notify.
				mAllCheck = !mAllCheck;
				mAllBox.setChecked(mAllCheck);
				for (ShopEntity entity : mRsp.getShops()) {
					entity.setSelected(mAllCheck);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		view.findViewById(R.id.collect_del_sub_tv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCollectActivity.this, "rp316-9");
				delCollectData();
			}
		});
        view.setLayoutParams(viewParams);
        view.setPadding(0, (int)getResources().getDimension(R.dimen.title_bar_height), 0, 0);
        RelativeLayout.LayoutParams  params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(view, params); 
	}
	
	private void setOnClickListener(){
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserCollectActivity.this, "rp316-6");
				finish();
			}
		});
		mRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering edit mode is refused when there is nothing to edit; leaving it always
				// succeeds.
				if(mEditType == 0){
					MobclickAgent.onEvent(UserCollectActivity.this, "rp316-1");
					if (mRsp == null || mRsp.getShops() == null || mRsp.getShops().size() == 0) {
						return;
					}
					mEditType = 1;
				}else{
					MobclickAgent.onEvent(UserCollectActivity.this, "rp316-5");
					mEditType = 0;
				}
				updateRightUI();
			}
		});
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only leaves edit mode; the selection flags on the shops are left as they
				// are.
				mEditType = 0;
				updateRightUI();
			}
		});
	}
	
	/**
	 * Ends the pull-to-refresh spinner; the null check covers the case where the refresh layout
	 * has not been created yet.
	 */
	private void stopRefreshRefresh(){
		if (mRefreshLayout != null) {
			mRefreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Browse mode shows the back arrow and hides the delete bar; edit mode hides the arrow, shows
	 * the cancel text and the delete bar.
	 */
	private void updateRightUI(){
		if(mEditType == 0){
			mRight.setText("编辑");
			mDelBottom.setVisibility(View.GONE);
			mBack.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.GONE);
		}else{
			mRight.setText("完成");
			mDelBottom.setVisibility(View.VISIBLE);
			mBack.setVisibility(View.GONE);
			mCancel.setVisibility(View.VISIBLE);
		}
	}
	
	private void initUI() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mRight = (TextView) findViewById(R.id.top_other);
		mBack = (ImageView) findViewById(R.id.top_back);
		mCancel = (TextView)findViewById(R.id.top_back_tv);
		mTitle.setText("我的收藏");
		mRight.setText("编辑");
		mRight.setTextColor(Color.parseColor("#20AB2A"));
	}
	
	private void getCollectData(){
		// Both outcomes clear the loading and refresh indicators and then re-evaluate the empty
		// view.
		HTTPServer.UserFavoriteGet(UserCollectActivity.this,1, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int code, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(code, headers, response);
				stopLoading();
				// On a server-side error the previous mRsp is kept, so the list still shows the
				// last loaded data.
				if(!response.isSuccess()){
					ToastHelper.showShort(response.getError());
					stopRefreshRefresh();
					updateEmptyView();
					return;
				}
				// The cast assumes this request's handler delivers a ShopGetByNameRsp.
				mRsp = (ShopGetByNameRsp)response;
				XMDDContext.getInstance().getmUserInfo().setmUserCollect(mRsp.getShops());
				mAdapter.notifyDataSetChanged();
				stopRefreshRefresh();
				updateEmptyView();
			}
			@Override
			public void onSignFailure(int code, Header[] headers, Throwable throwable) {
				super.onSignFailure(code, headers, throwable);
				stopLoading();
				stopRefreshRefresh();
				updateEmptyView();
			}
		});
	}
	
	private void delCollectData(){
		// Joins the ids of the selected shops with commas; for example, ids 5 and 9 give "5,9,",
		// and the trailing comma is cut before sending, giving "5,9".
		StringBuffer sb = new StringBuffer();
		for (ShopEntity entity : mRsp.getShops()) {
			if (entity.isSelected()) {
				sb.append(entity.getShopid() + ",");
			}
		}
		// Nothing selected: no request is sent and no HUD is shown.
		if(sb.length() == 0){
			return;
		}
		showHUD(getString(R.string.hud_loading), true);
		HTTPServer.UserFavoriteDelete(UserCollectActivity.this,sb.substring(0, sb.length() - 1), new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int code, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(code, headers, response);
				if(response.isSuccess()){
					ToastHelper.showShort("删除成功");
					// Removes the selected shops locally instead of refetching. The iterator's
					// remove is used because removing from the list inside a for-each loop throws
					// ConcurrentModificationException.
					Iterator<ShopEntity> iterator = mRsp.getShops().iterator();
					while(iterator.hasNext()){
						ShopEntity entity = iterator.next();
						if (entity.isSelected()) {
							iterator.remove();
						}
					}
					XMDDContext.getInstance().getmUserInfo().setmUserCollect(mRsp.getShops());
					mAdapter.notifyDataSetChanged();
					updateEmptyView();
				}else{
					ToastHelper.showShort(response.getError());
				}
				// The HUD is dismissed on both the success and the error branch.
				dismissHUD();
			}
			@Override
			public void onSignFailure(int code, Header[] headers, Throwable throwable) {
				super.onSignFailure(code, headers, throwable);
				dismissHUD();
			}
		});
	}
	
	private void callListener(int position){
		// Ignores the tap when no list has been loaded.
		if(mRsp == null || mRsp.getShops() == null || mRsp.getShops().size() < position){
			return;
		}
		UIHelper.callPhone(this, mRsp.getShops().get(position).getPhone());
	}
	
	private void updateEmptyView(){
		// With shops, hides the empty view and shows the edit button. With none, shows the empty
		// message, forces browse mode and hides the edit button, so edit mode cannot be entered on
		// an empty list.
		if(mRsp != null && mRsp.getShops() != null && mRsp.getShops().size() > 0){
			dismissEmpty();
			findViewById(R.id.top_other).setVisibility(View.VISIBLE);
		}else{
			showEmptyDelayed("您暂未收藏商户");
			mEditType = 0;
			updateRightUI();
			findViewById(R.id.top_other).setVisibility(View.GONE);
		}
	}
	
	private void showPopUpWindow(View v) {
		// Result codes as listed below: -1 means no map app is installed; 1 or 2 means one of the
		// two is missing, and that app's option is hidden.
		int mMapInstalled = MapHelper.checkMapHasInstall(UserCollectActivity.this);
		if(mMapInstalled == -1){
			ToastHelper.showShort("您还没有安装地图");
		}else{
			// The popup is built once and reused for every row.
			if (mPopupWindow == null) {
				initPopupWindow();
			}
			/** -1全未安装 1未安装高德 2未安装百度*/
			if(mMapInstalled == 2){
				mPopMid.setVisibility(View.GONE);
			}
			if(mMapInstalled == 1){
				mPopTop.setVisibility(View.GONE);
			}
			// Works as a toggle: calling it while the popup is showing closes it.
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else{
				// showAtLocation uses the anchor only for its window token, so any view attached
				// to this window works; here it is the first bdt_iv found on the page.
				ImageView popParView = (ImageView)findViewById(R.id.bdt_iv);
				mPopupWindow.showAtLocation(popParView, Gravity.BOTTOM, 0, 0);
				// The content view's root is the popup's window root. Setting FLAG_DIM_BEHIND
				// with dimAmount 0.4 on it dims the page behind the popup.
				View container=mPopupWindow.getContentView().getRootView();
				WindowManager wm=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams p=(WindowManager.LayoutParams) container.getLayoutParams();
				p.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				p.dimAmount=0.4f;
				wm.updateViewLayout(container, p);
				// The tag is the row position that getView set on the navigation layout, so this
				// selects the shop to navigate to.
				int position = (Integer) v.getTag();
				popupWindowClick(position);
			}
		}
	}
	private void initPopupWindow() {
		// A tap anywhere on the content view closes the popup. Because the popup fills the screen,
		// this covers the area around the options.
		View view = View.inflate(this, R.layout.pop_choose_map_info, null);
		view.setOnClickListener(new OnClickListener() {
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
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true); 
		// A background is set because PopupWindow needs one on some platform versions to react to
		// outside touches and the back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setContentView(view);
	}
	private void popupWindowClick(int position){
		// The coordinates are only updated for a valid position; otherwise the previous target
		// remains. The origin is the stored home location, read as floats under the keys shown.
		if(mRsp != null && mRsp.getShops() != null && mRsp.getShops().size() > position){
			mTargetLongitude = mRsp.getShops().get(position).getLongitude();
			mTargetLatitude = mRsp.getShops().get(position).getLatitude();
			mOriginLng = CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude");
			mOriginLat = CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue");
		}
		// Listeners are replaced each time the popup opens. They read the fields when clicked, so
		// they use the coordinates just captured.
		mPopTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top option navigates straight to the target coordinates.
				MapHelper.navAMap(UserCollectActivity.this, mTargetLatitude,mTargetLongitude);
			}
		});
		mPopMid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The middle option converts the coordinates over the network before navigating.
				convertAPos2BPos();
			}
		});
		mPopBot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
	}
	private void convertAPos2BPos(){
		showHUD();
		// Asks the server to convert both origin and target. The HUD stays up until one of the two
		// callbacks below dismisses it.
		HTTPServer.ConvertAmap2BaiduMap(mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int code, Header[] headers, JSONObject response) {
				super.onSuccess(code, headers, response);
				double[] resPosition = MapHelper.parseLatLng(response);
				// Any zero among the four parsed values counts as a failed conversion and falls
				// back to the unconverted coordinates; for example, {0.0, a, b, c} takes the local
				// route.
				if (resPosition[0] == 0.0 || resPosition[1] == 0.0 || resPosition[2] == 0.0 || resPosition[3] == 0.0) {
					MapHelper.navBaiduMapLoc(UserCollectActivity.this, mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
				}else{
					MapHelper.navBaiduMapNet( UserCollectActivity.this, resPosition[0], resPosition[1],resPosition[2], resPosition[3], mUserRegion);
				}
				dismissHUD();
			}
			@Override
			public void onFailure(int httpcode, Header[] headers, BaseSignRsp response, Throwable error) {
				super.onFailure(httpcode, headers, response, error);
				// A network failure also falls back to navigating with the unconverted
				// coordinates.
				MapHelper.navBaiduMapLoc(UserCollectActivity.this, mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
				dismissHUD();
			}
		});
	}
	
	/**
	 * Reads rows directly from mRsp, so any change to mRsp or its shop list must be followed by
	 * notifyDataSetChanged.
	 */
	class WashCollectAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return mRsp != null && mRsp.getShops() != null ? mRsp.getShops().size() : 0;
		}
		@Override
		public Object getItem(int position) {
			// Both the item and its id are simply the position; no caller here relies on them.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int pos, View cvView, ViewGroup parent) {
			ViewHolder vh;
			// Listeners are attached only when a row is inflated. Recycled rows keep them, so the
			// handlers read the row position from the view tags set at the end of getView instead
			// of capturing pos.
			if (cvView == null) {
				cvView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, parent, false);
				vh = new ViewHolder();
				
				vh.mWashLl = (LinearLayout)cvView.findViewById(R.id.business_detail_top_1);
				vh.mNavLL = (LinearLayout)cvView.findViewById(R.id.wash_nav_ll);
				vh.mCallLL = (LinearLayout)cvView.findViewById(R.id.wash_call_ll);
				vh.mImg = (ImageView)cvView.findViewById(R.id.bdt_iv);
				vh.mQuan = (TextView)cvView.findViewById(R.id.bdt_tag_1_tv);
				vh.mBank = (TextView)cvView.findViewById(R.id.bdt_tag_2_tv);
				vh.mRank = (RatingBar)cvView.findViewById(R.id.bdp_rank_rb);
				vh.mPoints = (TextView)cvView.findViewById(R.id.bdp_rank_tv);
				vh.mAddress = (TextView)cvView.findViewById(R.id.wash_address_tv);
				vh.mDistance = (TextView)cvView.findViewById(R.id.bdt_dis_tv);
				vh.mWashName = (TextView)cvView.findViewById(R.id.bdt_name_tv);
				vh.mServerName = (TextView)cvView.findViewById(R.id.item_name);
				vh.mRateBank = (TextView)cvView.findViewById(R.id.item_rate_bank_tag);
				vh.mBankPoints = (TextView)cvView.findViewById(R.id.item_bank_points);
				vh.mOldPrice = (TextView)cvView.findViewById(R.id.item_service_old_price);
				// Adds strike-through to the original-price text while keeping its other paint
				// flags.
				vh.mOldPrice.getPaint().setFlags(vh.mOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				vh.mPrice = (TextView)cvView.findViewById(R.id.item_service_price);
				vh.mSelectImg = (ImageView)cvView.findViewById(R.id.collect_img);
				vh.mRateBank.setVisibility(View.GONE);
				vh.mBankPoints.setVisibility(View.GONE);
				//电话
				vh.mCallLL.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(UserCollectActivity.this, "rp316-4");
						// Calling is ignored in edit mode, though the analytics event is still
						// sent.
						if (mEditType == 0) {
							callListener((Integer)v.getTag());
						}
					}
				});
				//导航
				vh.mNavLL.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(UserCollectActivity.this, "rp316-3");
						// Navigation is likewise ignored in edit mode.
						if (mEditType == 0) {
							showPopUpWindow(v);
						}
					}
				});
				//详情
				vh.mWashLl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// In edit mode a tap toggles the row's selection and recomputes
						// select-all, which stays checked only when every shop is selected; for
						// example, 3 of 3 selected checks the box, and 2 of 3 clears it.
						if (mEditType != 0) { // 编辑
							MobclickAgent.onEvent(UserCollectActivity.this, "rp316-7");
							int pos = ((Integer) v.getTag());
							mRsp.getShops().get(pos).setSelected(!mRsp.getShops().get(pos).isSelected());
							boolean isAllCheck = true;
							for (ShopEntity entity : mRsp.getShops()) {
								if (!entity.isSelected()){
									isAllCheck = false;
									break;
								}
							}
							mAllCheck = isAllCheck;
							mAllBox.setChecked(isAllCheck);
							mAdapter.notifyDataSetChanged();
						}else{					   //详情
							MobclickAgent.onEvent(UserCollectActivity.this, "rp316-2");
							int pos = ((Integer) v.getTag());
							if(mRsp != null && mRsp.getShops() != null && mRsp.getShops().size() > pos){
								UIHelper.showNewWashBusinessDetailInfoActivity(UserCollectActivity.this, mRsp.getShops().get(pos));
							}
						}
					}
				});
				cvView.setTag(vh);
			} else {
				vh = (ViewHolder) cvView.getTag();
			}
			// The selection image is only visible in edit mode, with one of two images for
			// selected and unselected rows.
			if (mEditType == 0) {
				vh.mSelectImg.setVisibility(View.GONE);
			}else{
				vh.mSelectImg.setVisibility(View.VISIBLE);
				if(mRsp.getShops().get(pos).isSelected()){
					CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837603", vh.mSelectImg);
				}else{
					CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837604", vh.mSelectImg);
				}
			}
			CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(mRsp.getShops().get(pos).getPicsFirst(), vh.mImg, R.drawable.ic_default_shop);
			vh.mBank.setVisibility(View.GONE);
			vh.mWashName.setText(mRsp.getShops().get(pos).getName());
			vh.mRank.setRating(mRsp.getShops().get(pos).getRate());
			// Disabled so the rating bar only displays the rating and ignores touches.
			vh.mRank.setEnabled(false);
			vh.mPoints.setText(StringUtils.getRoundRatePoint(mRsp.getShops().get(pos).getRate()) + "分");
			vh.mAddress.setText(mRsp.getShops().get(pos).getAddress());
			// Distance from the stored home location to the shop, formatted by StringUtils.GPS_KM.
			vh.mDistance.setText(StringUtils.GPS_KM(mRsp.getShops().get(pos).getLatitude(), mRsp.getShops().get(pos).getLongitude(), CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue"), CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude")));
			// Only the first service is shown. Rows without services clear the texts so a recycled
			// view does not keep another shop's prices.
			if(mRsp.getShops().get(pos).getServices() != null && mRsp.getShops().get(pos).getServices().size() > 0){
				vh.mServerName.setText(mRsp.getShops().get(pos).getServices().get(0).getName());
				vh.mOldPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mRsp.getShops().get(pos).getServices().get(0).getOrigprice()));
				vh.mPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mRsp.getShops().get(pos).getServices().get(0).getContractprice()));
			}else{
				vh.mServerName.setText("");
				vh.mOldPrice.setText("");
				vh.mPrice.setText("");
			}
			// The tags are refreshed on every bind, since a recycled view may now show a different
			// position.
			vh.mNavLL.setTag(pos);
			vh.mCallLL.setTag(pos);
			vh.mWashLl.setTag(pos);
			return cvView;
		}
		
	}
	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows; stored as the row
	 * view's tag.
	 */
	public static class ViewHolder {
		public  TextView mQuan; 
		public  TextView mBank;
		public  RatingBar mRank; // 评分
		public  TextView mPoints; // 评分
		public  TextView mAddress; // 地址
		public  TextView mDistance; // 距离
		public  ImageView mImg;  // 图片
		public  TextView mWashName;
		public  TextView mServerName;  // 服务名称
		public  TextView mRateBank;
		public  TextView mBankPoints;
		public  TextView mOldPrice;  // 原有价格 
		public  TextView mPrice;  // 价格
		public  LinearLayout mNavLL;   // 导航布局
		public  LinearLayout mCallLL;  // 电话布局
		public  LinearLayout mWashLl;  // 详情布局
		public  ImageView mSelectImg;

	}
	
}
