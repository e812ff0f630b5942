/*
 * Builds the home screen: a promotion slider, a weather and tips view, service tiles and a city
 * label, all kept in step with the user's location. On view creation it sizes the tiles to the
 * screen and shows the promotions cached from the last good fetch, or one default slide. Each
 * resume asks for a location fix unless a city was fixed less than ten minutes ago. A connectivity
 * receiver, registered only between resume and pause, retries the fix when a network comes up. A
 * good fix is saved to shared preferences, and the saved province, city and district then drive
 * the promotion and tips requests, whose replies replace the slides or update the weather view.
 * The city label's enabled state marks a failed fix, and the city and wash taps check it.
 */
package com.lorlenor.o2o.android.ui.home;

import CyroroLog.Log;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.HomeModuleEntity;
import com.lorlenor.o2o.android.entity.PromotionEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.SystemPromotionGetRsp;
import com.lorlenor.o2o.android.httprsp.SystemTipsGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.base.BaseHomeWeatherView;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.XMDDCmdUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

public class HomeFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener,AMapLocationListener
{
	private SliderLayout mSliderLayout;
	private BaseHomeWeatherView mHomeWeatherView;
	private LinearLayout mWashLayout;
	private LinearLayout mOtherLayout;
	
	private ImageView mWashImg;
	private ImageView mGiftImg;
	private ImageView mInsuranceImg;
	private ImageView mResuceImg;
	private ImageView mServiceImg;
	private ImageView mButtomImg;
	private TextView mCityTv;
	
	/**
	 * True until the first throttle check, so the first request after creation always asks for a
	 * fix, even if a recent city is stored.
	 */
	private boolean mIsFirst = true;
	private LocationManagerProxy mLocationManagerProxy;
	private NetWorkConnectionReceiver mReceiver;
	/**
	 * Whether the slider holds any slide, so the default slide is added at most once while no
	 * promotion has arrived.
	 */
	private boolean mHasSlider = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// The steps below run in order because each helper uses the views found by findView; the
		// cached ads are shown last, once the slider has its size.
		View frameLayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
		
		findView(frameLayout);
		setClickListener(frameLayout);
		initLocation();
		setHomeLayoutParams();
		initHomeLayoutImage();
		
		SystemPromotionGetRsp rsp = getHomeAdDatasFromCache();
		updateImageSlider(rsp);
		
		return frameLayout;
	}
	
	private void findView(View v)
	{
		mSliderLayout = (SliderLayout) v.findViewById(R.id.home_silder);
		// Cleared here because each new view has a new, empty SliderLayout, so the fallback in
		// updateImageSlider must add the default slide again.
		mHasSlider = false;
		mHomeWeatherView = (BaseHomeWeatherView) v.findViewById(R.id.home_weather);
		mWashLayout = (LinearLayout) v.findViewById(R.id.home_wash);
		mOtherLayout = (LinearLayout) v.findViewById(R.id.home_other_ll);
		
		mWashImg = (ImageView) v.findViewById(R.id.home_wash_img);
		mGiftImg = (ImageView) v.findViewById(R.id.home_gift_img);
		mInsuranceImg = (ImageView) v.findViewById(R.id.home_insurance_img);
		mResuceImg = (ImageView) v.findViewById(R.id.home_rescue_img);
		mServiceImg = (ImageView) v.findViewById(R.id.home_service_img);
		mButtomImg = (ImageView) v.findViewById(R.id.home_buttom_img);
		mCityTv = (TextView) v.findViewById(R.id.top_back);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Goes through the ten-minute throttle; taps and network changes use retryRequestLoaction,
		// which skips it.
		requestLoaction();
		if(mSliderLayout != null)
		{
			mSliderLayout.startAutoCycle();
		}
		
		// Registered on each resume and unregistered in onPause, so the receiver only runs while
		// the screen is visible; the same instance is reused.
		registerNetWorkReceiver();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		if(mSliderLayout != null)
		{
			mSliderLayout.stopAutoCycle();
		}
		
		unRegisterNetWorkReceiver();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Removes this listener before destroying the proxy and nulls the field, so a later
		// request builds a new proxy through initLocation.
		if(mLocationManagerProxy != null)
		{
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
			mLocationManagerProxy = null;
		}
	}
	
	@Override
	public void onFragmentOnSelect(int position) 
	{
		
	}
	
	@Override
	public void onSliderClick(BaseSliderView slider) 
	{
		// The analytics event ends with the slide's ad_index (1 for the default slide, odd numbers
		// 1, 3, 5… for promotions), and the slide's description holds the link that handleProtocol
		// opens.
		MobclickAgent.onEvent(getActivity(), "rp101-10." + slider.getBundle().getInt("ad_index"));
		XMDDCmdUtils.handleProtocol(getActivity(), slider.getDescription());
	}
	
	private void registerNetWorkReceiver()
	{
		if(mReceiver == null)
		{
			mReceiver = new NetWorkConnectionReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mReceiver, intentFilter);
	}
	
	private void unRegisterNetWorkReceiver()
	{
		if(mReceiver != null)
		{
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	private void initLocation()
	{
		mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
		mLocationManagerProxy.setGpsEnable(true);
	}
	
	/**
	 * Asks for a fix only when needUpdateRequsetLoc allows it; the reply arrives in
	 * onLocationChanged(AMapLocation).
	 */
	private void requestLoaction()
	{
		if(needUpdateRequsetLoc())
		{
			if(mLocationManagerProxy == null)
			{
				initLocation();
			}
			mLocationManagerProxy.requestLocationData("lbs",-1, 2000, this);
		}
	}
	
	private void retryRequestLoaction()
	{
		if(mLocationManagerProxy == null)
		{
			initLocation();
		}
		mLocationManagerProxy.requestLocationData("lbs",-1, 2000, this);
	}
	
	private void setClickListener(View v)
	{
		// Calling findViewById on a view returns that view when its own id matches, so this sets
		// the listener on mCityTv itself.
		mCityTv.findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(getActivity(), "rp101-1");
				// The label is enabled only after a failed fix, so a tap retries only then; after
				// a good fix it stays disabled and the tap only records the event.
				if(mCityTv.isEnabled())
				{
					requestLoaction();
				}
			}
		});
		
		v.findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(getActivity(), "rp101-2");
				UIHelper.callPhoneWindow(getActivity(), "客服电话", "4000-123-456");
			}
		});
		
		v.findViewById(R.id.home_wash_in_layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(getActivity(), "rp101-3");
				// With no fix yet, washing is blocked: the user sees a toast and a fresh fix is
				// requested without the throttle.
				if(mCityTv.isEnabled())
				{
					ToastHelper.showShort("无法获取您的位置信息");
					retryRequestLoaction();
				}
				else
				{
					UIHelper.showWash(getActivity());
				}
			}
		});
		
		v.findViewById(R.id.home_gift_layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Users who are not logged in are sent to login and the gift screen is not opened;
				// this tile sends no analytics event.
				if(!XMDDContext.getInstance().getmUserInfo().ismIsLogin())
				{
					UIHelper.showLogin(getActivity());
					return;
				}
				UIHelper.showHomeGift(getActivity());
			}
		});
		
		v.findViewById(R.id.home_insurance_ll).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(getActivity(), "rp101-4");
				UIHelper.showInsuranceHome(getActivity());
			}
		});
		
		v.findViewById(R.id.home_rescue_ll).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(getActivity(), "rp101-5");
				UIHelper.showRescue(getActivity());
			}
		});
		
		v.findViewById(R.id.home_service_ll).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(getActivity(), "rp101-6");
				UIHelper.showService(getActivity());
			}
		});
	}
	
	private void setHomeLayoutParams()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
        // 30dp is the 15dp left and right margins set below; the tiles take the rest of the width.
        // On a 1080px-wide screen with density 3 that is 1080 − 90 = 990px.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  30, dm);
        float f = (float)dm.widthPixels;
        float usableW = f - padding;
        
		// The slider fills the screen width and its height is 28.59% of it; at 1080px that is
		// (int) 308.77 = 308px.
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels * 0.2859));
        rp.setMargins(0, 0, 0, 0);
        mSliderLayout.setLayoutParams(rp);
        
        // Wash tile height is 35.86% of the usable width: 990 × 0.3586 → 355px; the other tiles'
        // block below uses 0.49 → 485px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) usableW, (int) (usableW * 0.3586));
        lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  15, dm), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  12, dm), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  15, dm), 0);
        mWashLayout.setLayoutParams(lp);
        
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) usableW, (int) (usableW * 0.49));
        lp2.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  15, dm), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  12, dm), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  15, dm), 0);
        mOtherLayout.setLayoutParams(lp2);
	}
	
	private void initHomeLayoutImage()
	{
		String washPath = "drawable://2130837655";
		CyroroImageHelper.getInstance().loadImageWithUrl(washPath, mWashImg);
		
		String giftPath = "drawable://2130837644";
		CyroroImageHelper.getInstance().loadImageWithUrl(giftPath, mGiftImg);
		
		String insurancePath = "drawable://2130837645";
		CyroroImageHelper.getInstance().loadImageWithUrl(insurancePath, mInsuranceImg);
		
		String rescuePath = "drawable://2130837646";
		CyroroImageHelper.getInstance().loadImageWithUrl(rescuePath, mResuceImg);
		
		String servicePath = "drawable://2130837647";
		CyroroImageHelper.getInstance().loadImageWithUrl(servicePath, mServiceImg);
	}
	
	/**
	 * Fallback content: one slide with the bundled default ad picture and a fixed link, marked
	 * ad_index 1; the loop runs once.
	 */
	private void setImageSlider()
	{
		for(int i = 0; i < 1; i++)
		{
			DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
			defaultSliderView
				.description("http://www.carwash.example/")
				.image(R.drawable.ic_default_ad)
				.setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
				.setOnSliderClickListener(this)
				.bundle(new Bundle()).getBundle().putInt("ad_index", 1);
						
			mSliderLayout.addSlider(defaultSliderView);
		}
		// The Accordion transformer is replaced by Default further down, so Default is the one
		// that stays; 4000 ms is the interval between slides.
		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
		mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);	
		mSliderLayout.setCustomAnimation(new DescriptionAnimation());
		mSliderLayout.setDuration(4000);
		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
		mSliderLayout.startAutoCycle();
	}
	
	private void updateImageSlider(SystemPromotionGetRsp rsp)
	{
		// A null, failed or empty response falls back to the single default slide when no slide
		// is shown yet. Any slides already shown stay, because nothing is removed on this path.
		if(rsp == null || !rsp.isSuccess() || rsp.getPromotions() == null || rsp.getPromotions().size() <= 0)
		{
			if(!mHasSlider)
			{
				setImageSlider();
				mHasSlider = true;
			}
			return;
		}
		// Sorts by weight from high to low, so the heaviest promotion is shown first; the sorted
		// list is what gets cached.
		Collections.sort(rsp.getPromotions(), new Comparator<PromotionEntity>() 
		{
			@Override
			public int compare(PromotionEntity lhs, PromotionEntity rhs)
			{
				return rhs.getWeight() - lhs.getWeight();// 优先级从大到小排序
			}
		});
		// Caching the good response lets the next onCreateView show these slides before any
		// network reply.
		cacheHomeAdDatas(rsp);
		mSliderLayout.stopAutoCycle();
		// Old slides, including the default one, are removed so the new list replaces them rather
		// than adding to them.
		mSliderLayout.removeAllSliders();
		// ad_index starts at 1 and grows by 2: with three promotions the slides carry 1, 3 and 5,
		// so the click events are "rp101-10.1", ".3" and ".5".
		int i = 1;
		for(PromotionEntity entity : rsp.getPromotions())
		{
			DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
			// A promotion with an empty picture shows the bundled default ad through an
			// android.resource URI built from the package name.
			defaultSliderView
				.description(entity.getLink())
				.image(TextUtils.isEmpty(entity.getPic()) ? "android.resource://" + getActivity().getPackageName() + "/" + R.drawable.ic_default_ad : entity.getPic())
				.setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
				.setOnSliderClickListener(this).bundle(new Bundle()).getBundle().putInt("ad_index", i);
			i += 2;
			mSliderLayout.addSlider(defaultSliderView);
		}
		mHasSlider = true;
		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
		mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);	
		mSliderLayout.setCustomAnimation(new DescriptionAnimation());
		mSliderLayout.setDuration(4000);
		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
		mSliderLayout.startAutoCycle();
	}

	/**
	 * The four android.location callbacks are required by the listener interface and do nothing;
	 * fixes come through the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}


	@Override
	public void onLocationChanged(AMapLocation aMapLocation) 
	{
		// An error code of 0 is the only case treated as a good fix; a null location or any other
		// code takes the failure branch.
		if(aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0)
		{
			// The fix time feeds the ten-minute throttle, and the province, city and district are
			// the region later sent with the ad and tips requests.
			CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_time", new Date().getTime());
			CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_p", aMapLocation.getProvince());
			CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_c", aMapLocation.getCity());
			CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_a", aMapLocation.getDistrict());
			// Coordinates are stored twice: as floats, which lose precision, and as strings that
			// keep the full double.
			CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_latidue", (float) aMapLocation.getLatitude());
			CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_longitude", (float) aMapLocation.getLongitude());
			CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_latidue_str", Double.toString(aMapLocation.getLatitude()));
			CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_longitude_str", Double.toString(aMapLocation.getLongitude()));
			
			if(aMapLocation.getCity() != null)
            {
            	mCityTv.setText(aMapLocation.getCity());
            	// Disabling the label marks a good fix, which the city and wash taps check.
            	mCityTv.setEnabled(false);
            }
			
			getHomeAdDatas();
			systemTipsGet();
		}
		else
		{
			ToastHelper.showShort("您还没有打开定位服务");
			mCityTv.setText("定位失败");
			mCityTv.setEnabled(true);
			// Ads are still fetched after a failure, using whatever region was saved before, if
			// any; tips are fetched only after a good fix.
			getHomeAdDatas();
		}
	}
	
	private boolean needUpdateRequsetLoc()
	{
		// Example: a city was fixed at 12:00; a resume at 12:05 gives 300,000 ms < 600,000 ms, so
		// no new request, while at 12:11 one is made. With no stored city, the answer is always
		// true.
		boolean isNeedUpdate = true;
		if(mIsFirst)
		{
			mIsFirst = false;
		}
		else
		{
			if(!TextUtils.isEmpty(CyroroSharedPreHelper.getInstance().getStringValue("home_loc_c")))
			{
				long oldMilliSeconds = CyroroSharedPreHelper.getInstance().getLongValue("home_loc_time");
				Date date = new Date();
				long newMilliSeconds = date.getTime();
				long unit = newMilliSeconds - oldMilliSeconds;
				if(unit < 1000 * 60 * 10)
				{
					isNeedUpdate = false;
				}
			}
		}
		
		return isNeedUpdate;
	}
	
	private void systemTipsGet()
	{
		HTTPServer.SystemTipsGet(CyroroSharedPreHelper.getInstance().getStringValue("home_loc_p"), 
			CyroroSharedPreHelper.getInstance().getStringValue("home_loc_c"), 
			CyroroSharedPreHelper.getInstance().getStringValue("home_loc_a"), new JsonSignRspHandler()
		{
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response)
			{
				super.onSignSuccess(statusCode, headers, response);
				// The weather view gets the reply and its success flag; a failed request leaves
				// the view unchanged.
				mHomeWeatherView.updateUI((SystemTipsGetRsp)response, response.isSuccess());
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable)
			{
				super.onSignFailure(statusCode, headers, throwable);
				
			}

		});
	}
	
	private void getHomeAdDatas()
	{
		HTTPServer.SystemPromotionGete(1, CyroroSharedPreHelper.getInstance().getStringValue("home_loc_p"), CyroroSharedPreHelper.getInstance().getStringValue("home_loc_c"), CyroroSharedPreHelper.getInstance().getStringValue("home_loc_a"), new JsonSignRspHandler()
		{
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response)
			{
				super.onSignSuccess(statusCode, headers, response);
				SystemPromotionGetRsp rsp = (SystemPromotionGetRsp)response;
				// A reply that fails or has no promotions keeps the current slides (see
				// updateImageSlider); a failed request changes nothing.
				updateImageSlider(rsp);
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable)
			{
				super.onSignFailure(statusCode, headers, throwable);
			}
		});
	}
	
	private void cacheHomeAdDatas(SystemPromotionGetRsp rsp)
	{
		Gson gson = new Gson();
		// The whole response is stored as JSON under one key, overwritten on each good fetch.
		CyroroSharedPreHelper.getInstance().setValue_apply("home_ad_keys", gson.toJson(rsp));
	}
	
	private SystemPromotionGetRsp getHomeAdDatasFromCache()
	{
		Gson gson = new Gson();
		// When the stored JSON parses to null, updateImageSlider receives null and shows the
		// default slide.
		return gson.fromJson(CyroroSharedPreHelper.getInstance().getStringValue("home_ad_keys"), SystemPromotionGetRsp.class);
	}
	
	class NetWorkConnectionReceiver extends BroadcastReceiver
	{  
	    @Override  
	    public void onReceive(Context context, Intent intent)
	    {  
	    	ConnectivityManager connectMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
	        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	        // devices without a mobile or wifi radio return null here
	        if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected()))
		    {  
	            Log.d("NetWorkConnectionReceiver", "unconnect"); 
	        } 
		    else 
		    {  
		        Log.d("NetWorkConnectionReceiver", "connect");
		        retryRequestLoaction();
		    } 
	    }  
	}

	/**
	 * One tile of the home's modules (HomeMoreActivity's grid): picture, title and the "new" mark.
	 * A tap opens the module's link as a tap on the home's slides does; the link of a new module is
	 * kept as seen ("home_fragment_new_flag", comma-separated), so its mark stays gone.
	 */
	public static class HomeModuleHolder extends RecyclerView.ViewHolder
	{
		private final Activity activity;
		private final ImageView picIv;
		private final TextView titleTv;
		private final View newFlag;

		public HomeModuleHolder(Activity activity, View itemView)
		{
			super(itemView);
			this.activity = activity;
			picIv = (ImageView) itemView.findViewById(R.id.home_module_pic);
			titleTv = (TextView) itemView.findViewById(R.id.home_module_title);
			newFlag = itemView.findViewById(R.id.home_module_new);
		}

		public void bind(final HomeModuleEntity module)
		{
			// The mark follows the entity's new flag each time the holder is bound, so a reused
			// holder shows the right state.
			titleTv.setText(module.getTitle());
			CyroroImageHelper.getInstance().loadImageWithUrl(module.getPic(), picIv);
			newFlag.setVisibility(module.isNewFlag() ? View.VISIBLE : View.GONE);
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(module.isNewFlag())
					{
						// The link is appended to the stored comma-separated list: with "a,"
						// stored and link "b", the value becomes "a,b,".
						String seen = AppConfig.getInstance().getString("home_fragment_new_flag", "");
						AppConfig.getInstance().put("home_fragment_new_flag", seen + module.getUrl() + ",");
						// The entity's flag is cleared and the mark hidden at once, so the tile
						// changes before the link opens.
						module.setIsnewflag(0);
						newFlag.setVisibility(View.GONE);
					}
					// The link opens whether or not the module was new.
					XMDDCmdUtils.handleProtocol(activity, module.getUrl());
				}
			});
		}
	}
}
