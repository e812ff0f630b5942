/*
 * Shows car-wash shops on an AMap map around the user's position, or one shop passed in as JSON,
 * and lets the user collect, call, view or navigate to the selected shop. A single AMap location
 * fix drives the flow: onLocationChanged stores the position and city, draws the animated location
 * marker, and either fetches nearby shops through getShopsDatas or recentres on the passed-in
 * shop. Shops live in mShopDatas and the selection in mCurrentSelect; markers carry their list
 * index, so marker clicks, the bottom bar and the navigation popup all read the same selection.
 * After a camera move that ends at least 2000 m from the last query point, shops are fetched
 * again.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import CyroroLog.Log;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDContext;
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
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

public class BusinessAMapActivity extends BaseActivity implements AMapLocationListener, OnMarkerClickListener, OnCameraChangeListener, OnMapClickListener {

	/**
	 * Assigned in both initView and onCreate; all MapView lifecycle calls go through this
	 * reference.
	 */
	private MapView mapView;
	private AMap aMap;
	/**
	 * Shop list shown on the map, nearest first after a range query; null until extras or a
	 * successful, non-empty response fill it.
	 */
	private ArrayList<ShopEntity> mShopDatas = null;

	/**
	 * The animated user-location marker; replaced on each setLoctionMarker call, including after
	 * every aMap.clear().
	 */
	private Marker marker;

	private TextView mShopName, mShopAdress;

	private ImageView mCollectImg;

	/**
	 * Index into mShopDatas of the highlighted shop, or -1 when none; every handler checks it
	 * against the list size before use.
	 */
	private int mCurrentSelect = -1;
	private LinearLayout mllMapBottom;

	private LocationManagerProxy mAMapLocationManager;

	/**
	 * True when a shop arrived in the "data" extra; it then stops the nearby-shop query and the
	 * refetch on camera moves.
	 */
	private boolean mFromDetailNav = false;

	private LatLng mLoactionLatLng = null;

	private PopupWindow mPopupWindow = null;

	/**
	 * Point of the last range query; the distance threshold in onCameraChangeFinish and the sort
	 * in getShopsDatas both measure from it.
	 */
	private double mLastLatitude, mLastLongitude;
	/**
	 * City from the latest fix, passed to the Baidu navigation calls as the region.
	 */
	private String mUserRegion = "";
	/**
	 * Set by a marker click so that the camera move it starts does not trigger a shop refetch;
	 * cleared by the next onCameraChangeFinish.
	 */
	private boolean mMarkerOnClick = false;

	/**
	 * Origin comes from shared preferences and target from the selected shop; both are read only
	 * by the navigation popup.
	 */
	private double mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude;
	private TextView mPopTop, mPopMid, mPopBot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_map);

		// Extras are read before initView so the title can show the passed-in shop's name.
		getExtraData();
		initView();
		mapView = (MapView) findViewById(R.id.map_view);

		if (savedInstanceState != null) {
			Log.d("MAP", "savedInstanceState: " + savedInstanceState.toString());
		}

		// Must run before init, which calls getMap on this view.
		mapView.onCreate(savedInstanceState);

		init();

		mllMapBottom = (LinearLayout) findViewById(R.id.map_bottom_ll);

		// In detail mode the shop is marked right away instead of waiting for the first fix.
		requestLocation();
		// 有门店坐标时，将地图移到门店
		if (mFromDetailNav) {
			hasLatLngZoomAndChangeLatLng();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Re-reads the collected state, so returning from login or another screen refreshes the
		// collect icon.
		updateBottomUIInfo();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
		Log.d("MAP", "保存状态： " + outState.toString());
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Location updates are stopped here so the proxy no longer calls back into a destroyed
		// activity.
		StopDeactivate();
	}

	/**
	 * 获取外部传入的数据
	 */
	private void getExtraData() {
		// A missing bundle leaves mFromDetailNav at its default false.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String data = bundle.getString("data", null);
			if (!TextUtils.isEmpty(data)) {
				mFromDetailNav = true;
				Gson gson = new Gson();
				// The "data" string is a ShopEntity in JSON; it becomes a one-item list with index
				// 0 selected and its coordinates as navigation target.
				ShopEntity shopEntity = gson.fromJson(data, ShopEntity.class);
				mShopDatas = new ArrayList<ShopEntity>();
				mShopDatas.add(shopEntity);
				mCurrentSelect = 0;
				LatLng latlng = new LatLng(shopEntity.getLatitude(), shopEntity.getLongitude());
				mTargetLatitude = latlng.latitude;
				mTargetLongitude = latlng.longitude;
				mShopDatas.trimToSize();
			} else {
				mFromDetailNav = false;
			}
		}
	}

	private void initView() {

		mapView = (MapView) findViewById(R.id.map_view);
		mShopName = (TextView) findViewById(R.id.map_shop_name_tv);
		mShopAdress = (TextView) findViewById(R.id.map_shop_address_tv);
		mCollectImg = (ImageView) findViewById(R.id.map_collect_shop_img);
		findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		// 附近门店
		if (mFromDetailNav && mShopDatas != null && mShopDatas.size() > 0) {
			((TextView) findViewById(R.id.top_title)).setText(mShopDatas.get(0).getName());
		} else {
			((TextView) findViewById(R.id.top_title)).setText("附近门店");
		}

		findViewById(R.id.map_bottom_collect_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BusinessAMapActivity.this, "rp104-3");
				// Collecting needs a logged-in user and a valid selection; if any condition fails,
				// the login screen is opened.
				if (XMDDContext.getInstance().getmUserInfo().ismIsLogin() && mShopDatas != null && mCurrentSelect != -1 && mShopDatas.size() > mCurrentSelect) {
					if (XMDDContext.getInstance().getmUserInfo().hasCollectShop(mShopDatas.get(mCurrentSelect).getShopid())) {
						// 取消
						delCollectShop(mShopDatas.get(mCurrentSelect).getShopid());
					} else {
						// 收藏
						addCollectShop(mShopDatas.get(mCurrentSelect).getShopid());
					}
				} else {
					UIHelper.showLogin(BusinessAMapActivity.this);
				}
			}
		});

		findViewById(R.id.map_bottom_call_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BusinessAMapActivity.this, "rp104-4");
				if (mCurrentSelect != -1 && mShopDatas != null && mShopDatas.size() > mCurrentSelect) {
					UIHelper.callPhone(BusinessAMapActivity.this, mShopDatas.get(mCurrentSelect).getPhone());
				}
			}
		});

		findViewById(R.id.map_bottom_nav_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BusinessAMapActivity.this, "rp104-5");
				showPopUpWindow();
			}
		});

		findViewById(R.id.map_shop_detail_tv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BusinessAMapActivity.this, "rp104-2");
				if (mCurrentSelect != -1 && mShopDatas != null && mShopDatas.size() > mCurrentSelect) {
					UIHelper.showNewWashBusinessDetailInfoActivity(BusinessAMapActivity.this, mShopDatas.get(mCurrentSelect));
				}
			}
		});

		findViewById(R.id.map_bottom_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentSelect != -1 && mShopDatas != null && mShopDatas.size() > mCurrentSelect) {
					// Recentres on the selected shop without changing the zoom level.
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(mShopDatas.get(mCurrentSelect).getLatitude(), mShopDatas.get(mCurrentSelect).getLongitude())));
				}
			}
		});
	}

	private void init() {
		// 初始化地图
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		// Starts at zoom level 5 until a fix or a shop moves the camera to level 15.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(5));
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 禁用自带的定位按钮
		aMap.setMyLocationRotateAngle(180);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 控制是否显示定位按钮
		// The built-in blue dot stays off; setLoctionMarker draws its own animated marker instead.
		aMap.setMyLocationEnabled(false);// 不显示系统定位小蓝点
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.setOnMapClickListener(this);
	}

	/**
	 * 有门店经纬度坐标时，标记门店并将地图移到门店
	 */
	private void hasLatLngZoomAndChangeLatLng() {
		// Redraws the map with shop 0 highlighted before the zoom.
		UpdateShopMarkerOnMap(0, true);
		if (mShopDatas != null && mShopDatas.size() > 0) {
			// Zooms with animation, then centres on the shop when it finishes; if cancelled, zoom
			// and centre are applied without animation.
			aMap.animateCamera(CameraUpdateFactory.zoomTo(15), new CancelableCallback() {

				@Override
				public void onFinish() {
					changeLatLng(mShopDatas.get(0).getLatitude(), mShopDatas.get(0).getLongitude());
				}

				@Override
				public void onCancel() {
					zoomAndChangeLatLng(mShopDatas.get(0).getLatitude(), mShopDatas.get(0).getLongitude());
				}
			});
		}

	}

	/**
	 * Required by the listener interface and left empty; positions arrive through the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Two immediate moves with no animation, used when an animated zoom was cancelled.
	 */
	private void zoomAndChangeLatLng(double latitude, double longitude) {
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
	}

	private void changeLatLng(double latitude, double longitude) {
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (aLocation != null) {
			Log.d("MAP", "定位成功: " + aLocation.toString());
			// The city saved here is the region later passed to Baidu navigation.
			mLoactionLatLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
			mUserRegion = aLocation.getCity();
			setLoctionMarker();
			if (!mFromDetailNav) {
				// Zooms and centres in one animation; if the animation is cancelled both steps are
				// applied at once.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLoactionLatLng, 15), new CancelableCallback() {

					@Override
					public void onFinish() {
						changeLatLng(mLoactionLatLng.latitude, mLoactionLatLng.longitude);
					}

					@Override
					public void onCancel() {
						zoomAndChangeLatLng(mLoactionLatLng.latitude, mLoactionLatLng.longitude);
					}
				});
				// Fetches shops around the fix; the query point becomes the reference for the 2000
				// m refetch threshold.
				getShopsDatas(aLocation.getLongitude(), aLocation.getLatitude());
			} else {
				// 从门店详情进入
				UpdateShopMarkerOnMap(0, true);
				if (mShopDatas != null && mShopDatas.size() > 0) {
					aMap.animateCamera(CameraUpdateFactory.zoomTo(15), new CancelableCallback() {

						@Override
						public void onFinish() {
							changeLatLng(mShopDatas.get(0).getLatitude(), mShopDatas.get(0).getLongitude());
						}

						@Override
						public void onCancel() {
							zoomAndChangeLatLng(mShopDatas.get(0).getLatitude(), mShopDatas.get(0).getLongitude());
						}
					});
				}
			}
		} else {
			Log.d("MAP", "定位失败");
		}
	}

	private void requestLocation() {
		MobclickAgent.onEvent(this, "rp104-6");
		if (mAMapLocationManager == null) {
			// Created once; StopDeactivate resets it to null when the activity is destroyed.
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// gps 定位
			mAMapLocationManager.setGpsEnable(true);
			/*
			 * 使用网络定位（lbs），最小距离变化为2000米。
			 */
			mAMapLocationManager.requestLocationData("lbs", -1, 2000, this);

		}
	}

	/**
	 * 停止定位并回收所有资源
	 */
	private void StopDeactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		// Nulled even if it was already null, so a later requestLocation would build a new proxy.
		mAMapLocationManager = null;
	}

	private void setLoctionMarker() {
		if (mLoactionLatLng != null) {
			// Six frames form an animated marker cycled with period 50 and centred on the point by
			// the 0.5/0.5 anchor.
			ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
			marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(50));

			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小圆点的图标
			myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
			myLocationStyle.strokeWidth(0.1f);// 设置圆形的边框粗细
			aMap.setMyLocationStyle(myLocationStyle);
			marker.setPosition(mLoactionLatLng);
			// Matches the location rotation to the current camera bearing.
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
		}
	}

	private void updateBottomUIInfo() {
		// With no shops the whole bottom bar is hidden, so its buttons cannot be tapped.
		if (mShopDatas == null || mShopDatas.size() == 0) {
			mllMapBottom.setVisibility(View.GONE);
		} else {
			mllMapBottom.setVisibility(View.VISIBLE);
			if (mFromDetailNav) {
				// In detail mode the shop-detail link is hidden; in nearby mode it is shown.
				findViewById(R.id.map_shop_detail_tv).setVisibility(View.GONE);
			} else {
				findViewById(R.id.map_shop_detail_tv).setVisibility(View.VISIBLE);
			}
			if (mCurrentSelect != -1 && mShopDatas != null && mShopDatas.size() > mCurrentSelect) {

				mShopName.setText(mShopDatas.get(mCurrentSelect).getName());
				mShopAdress.setText(mShopDatas.get(mCurrentSelect).getAddress());
				// The collect icon shows whether the user's collection holds this shop id.
				if (XMDDContext.getInstance().getmUserInfo().hasCollectShop(mShopDatas.get(mCurrentSelect).getShopid())) {
					CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837745", mCollectImg);
				} else {
					CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837747", mCollectImg);
				}
			}
		}
	}

	/**
	 * With clearMap true, all markers are rebuilt, index gets ic_amap_marker_0 and the others
	 * ic_amap_marker_1, but mCurrentSelect is left to the caller. With clearMap false, only the
	 * icons of on-screen markers are swapped and the selection updated. Example: selection 0,
	 * index 2 makes marker 0 normal and marker 2 highlighted, and sets mCurrentSelect to 2.
	 */
	private void UpdateShopMarkerOnMap(int index, boolean clearMap) {
		if (clearMap) {
			aMap.clear();
			// clear() removed the location marker as well, so it is drawn again first.
			setLoctionMarker();
			if (mShopDatas != null && mShopDatas.size() > 0) {
				for (int i = 0; i < mShopDatas.size(); i++) {
					ShopEntity entity = mShopDatas.get(i);
					Marker marker = aMap.addMarker(new MarkerOptions()
							.position(new LatLng(entity.getLatitude(), entity.getLongitude()))
							.icon(
									i == index ? BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
											BusinessAMapActivity.this.getResources(), R.drawable.ic_amap_marker_0)) : BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
											BusinessAMapActivity.this.getResources(), R.drawable.ic_amap_marker_1)))
							.perspective(true).draggable(false).setFlat(true));
					// The list index stored as the marker object is how onMarkerClick and the icon
					// swap find the shop; the location marker has no object.
					marker.setObject(i);
					marker.hideInfoWindow();
				}
			}
		} else {
			// Selecting the shop that is already selected does nothing.
			if (mShopDatas != null && mShopDatas.size() > 0 && index != mCurrentSelect) {

				// Only markers currently on screen are re-iconed, so a selected marker off screen
				// keeps its old icon.
				List<Marker> markers = aMap.getMapScreenMarkers();
				for (Marker marker : markers) {
					Object object = marker.getObject();
					if (object != null && object instanceof Integer) {
						int tempIndex = (Integer) object;
						if (tempIndex == mCurrentSelect) {
							marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(BusinessAMapActivity.this.getResources(), R.drawable.ic_amap_marker_1)));
						}
						if (tempIndex == index) {
							marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(BusinessAMapActivity.this.getResources(), R.drawable.ic_amap_marker_0)));
						}
					}
				}
				mCurrentSelect = index;
				updateBottomUIInfo();

			}
		}
	}

	/**
	 *
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	private void getShopsDatas(double longitude, double latitude) {
		// Stored before the request so the comparator and the camera threshold measure from this
		// query point.
		mLastLongitude = longitude;
		mLastLatitude = latitude;
		HTTPServer.ShopGetByRange(this, longitude, latitude, 1, null, new JsonSignRspHandler() {

			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				ShopGetByNameRsp rsp = (ShopGetByNameRsp) response;
				// A failed or empty response leaves the current list and markers unchanged.
				if (rsp.isSuccess() && rsp.getShops().size() > 0) {
					mShopDatas = rsp.getShops();
					Collections.sort(mShopDatas, new Comparator<ShopEntity>() {
						@Override
						public int compare(ShopEntity lhs, ShopEntity rhs) {
							// Sorts nearest first by comparing the distances exactly, so 350.7
							// comes before 1200.2; only equal distances count as equal.
							return Double.compare(StringUtils.GPS_M(mLastLatitude, mLastLongitude, lhs.getLatitude(), lhs.getLongitude()), StringUtils.GPS_M(mLastLatitude, mLastLongitude, rhs.getLatitude(),
									rhs.getLongitude()));
						}
					});
					// The nearest shop becomes the selection and the navigation target.
					ShopEntity entity = mShopDatas.get(0);
					LatLng latlng = new LatLng(entity.getLatitude(), entity.getLongitude());
					mTargetLatitude = latlng.latitude;
					mTargetLongitude = latlng.longitude;
					mCurrentSelect = 0;
					UpdateShopMarkerOnMap(0, true);
					updateBottomUIInfo();
				}
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
			}

		});
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		MobclickAgent.onEvent(this, "rp104-1");
		Log.d("onMarkerClick", "onMarkerClick: " + marker.toString());
		// 定位标记没有门店序号
		if (!(marker.getObject() instanceof Integer)) {
			return true;
		}
		// Set before animating so the camera-finish callback skips the refetch for this move.
		mMarkerOnClick = true;
		UpdateShopMarkerOnMap((Integer) marker.getObject(), false);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		LatLng latlng = marker.getPosition();
		// The clicked shop becomes the navigation target.
		mTargetLatitude = latlng.latitude;
		mTargetLongitude = latlng.longitude;
		return true;
	}

	@Override
	public void onMapClick(LatLng point) {
		// Only logs an analytics event; map taps do not change the selection.
		MobclickAgent.onEvent(this, "rp104-6");
	}

	/**
	 * 需要重写
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	/**
	 * 镜头移动结束后，离上次查询位置不少于2000米时重新获取门店
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		MobclickAgent.onEvent(this, "rp104-7");
		// In detail mode the shop list is never refetched.
		if (!mFromDetailNav) {
			if (mMarkerOnClick) {
				mMarkerOnClick = false;
			} else {
				// Example: a move ending 1500 m from the last query fetches nothing; at 2500 m it
				// queries around the camera target, which becomes the new reference point.
				double dis = StringUtils.GPS_M(cameraPosition.target.latitude, cameraPosition.target.longitude, mLastLatitude, mLastLongitude);
				if (dis >= 2000)
					getShopsDatas(cameraPosition.target.longitude, cameraPosition.target.latitude);
			}
		}
	}

	private void delCollectShop(final String shopid) {
		showHUD();
		HTTPServer.UserFavoriteDelete(this, shopid, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				if (response.isSuccess()) {
					// The local collection is updated only when the server reports success; the
					// bottom bar is refreshed either way.
					XMDDContext.getInstance().getmUserInfo().delColectShop(shopid);
				}
				dismissHUD();
				updateBottomUIInfo();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
				updateBottomUIInfo();
			}
		});
	}

	private void addCollectShop(String shopid) {
		// Captured now so a later change of selection does not change which shop is added locally.
		final ShopEntity shop = mShopDatas.get(mCurrentSelect);
		HTTPServer.UserFavoriteAdd(this, shopid, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				if (response.isSuccess()) {
					XMDDContext.getInstance().getmUserInfo().AddCollectShop(shop);
				}
				dismissHUD();
				updateBottomUIInfo();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
				updateBottomUIInfo();
			}
		});
	}

	private void showPopUpWindow() {
		int mMapInstalled = MapHelper.checkMapHasInstall(this);
		// -1 means neither map app is found; the popup is not shown and a toast appears.
		if (mMapInstalled == -1) {
			ToastHelper.showShort("请安装高德地图或百度地图后再使用");
		} else {
			if (mPopupWindow == null) {
				initPopupWindow();
			}

			// Value 2 hides the row that leads to Baidu navigation, and value 1 below hides the
			// row that calls navAMap.
			if (mMapInstalled == 2) {
				mPopMid.setVisibility(View.GONE);
			}

			if (mMapInstalled == 1) {
				mPopTop.setVisibility(View.GONE);
			}

			if (mCurrentSelect != -1 && mShopDatas != null && mShopDatas.size() > mCurrentSelect) {
				// Tapping the navigate button again closes an open popup.
				if (mPopupWindow.isShowing()) {
					mllMapBottom.setVisibility(View.INVISIBLE);
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(mllMapBottom, Gravity.BOTTOM, 0, 0);
					// The popup content's root view holds WindowManager params only after
					// showAtLocation, so this must follow it; the non-null background set in
					// initPopupWindow wraps the content below that root.
					View container = mPopupWindow.getContentView().getRootView();
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					android.view.WindowManager.LayoutParams p = (android.view.WindowManager.LayoutParams) container.getLayoutParams();
					// Replaces the window flags with dim-behind so the map shows at 40% dimming
					// behind the popup.
					p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					p.dimAmount = 0.4f;
					wm.updateViewLayout(container, p);
					// Listeners and the origin are bound again each time the popup is shown.
					popupWindowClick();
				}

			}

		}

	}

	private void initPopupWindow() {
		View view = View.inflate(this, R.layout.pop_choose_map_info, null);
		// The popup fills the screen, so a tap on the content root outside the rows closes it and
		// restores the bottom bar.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mllMapBottom.setVisibility(View.VISIBLE);
					mPopupWindow.dismiss();
				}
			}
		});
		mPopTop = (TextView) view.findViewById(R.id.pop_tv_top);
		mPopMid = (TextView) view.findViewById(R.id.pop_tv_mid);
		mPopBot = (TextView) view.findViewById(R.id.pop_tv_bot);
		mPopupWindow = new PopupWindow(this);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background lets the focusable, outside-touchable popup close on outside
		// touches and the back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setContentView(view);
	}

	private void popupWindowClick() {
		// The stored floats are widened to double; they are read only by the Baidu conversion.
		mOriginLng = CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude");
		mOriginLat = CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue");

		mPopTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MapHelper.navAMap(BusinessAMapActivity.this, mTargetLatitude, mTargetLongitude);
				mPopupWindow.dismiss();
			}
		});
		mPopMid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				convertAPos2BPos();
				mPopupWindow.dismiss();
			}
		});

		mPopBot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mllMapBottom.setVisibility(View.VISIBLE);
					mPopupWindow.dismiss();
				}
			}
		});
	}

	private void convertAPos2BPos() {
		showHUD();
		HTTPServer.ConvertAmap2BaiduMap(mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				double[] resPosition = MapHelper.parseLatLng(response);
				// Any zero in the four converted values is treated as a failed conversion, and the
				// unconverted AMap coordinates are used instead.
				if (resPosition[0] == 0d || resPosition[1] == 0d || resPosition[2] == 0d || resPosition[3] == 0d) {
					MapHelper.navBaiduMapLoc(BusinessAMapActivity.this, mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
				} else {
					MapHelper.navBaiduMapNet(BusinessAMapActivity.this, resPosition[0], resPosition[1], resPosition[2], resPosition[3], mUserRegion);
				}
				dismissHUD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, BaseSignRsp response, Throwable error) {
				super.onFailure(statusCode, headers, response, error);
				// A request failure falls back to the same local-coordinate Baidu navigation.
				MapHelper.navBaiduMapLoc(BusinessAMapActivity.this, mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
				dismissHUD();
			}
		});
	}
}
