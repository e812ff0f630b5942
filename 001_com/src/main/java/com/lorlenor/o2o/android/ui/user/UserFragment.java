/*
 * Builds the user home screen: a header with avatar, nickname and phone, and a column of entry
 * rows leading to coupons, messages, cars, bank cards, orders, gifts, collections and about.
 * Except for about, each row logs an analytics event and opens its screen only when the shared
 * user info says the user is logged in, otherwise it opens login. The header is refreshed from
 * that shared user info on every onResume and whenever a local broadcast with the update action
 * arrives. The receiver is registered in onCreate and unregistered in onDestroy, so it spans the
 * fragment's whole life. The message red dot depends on a stored flag that opening the messages
 * screen clears.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

import evviLio.CircleImageView;

public class UserFragment extends BaseFragment{
	
	/**
	 * Created with the fragment so the same instance is passed to both registerReceiver and
	 * unregisterReceiver.
	 */
	private UpdateUserInfoReceiver mReceiver = new UpdateUserInfoReceiver();
	private CircleImageView mAvatar;
	private TextView mName,mNumber;
	private TextView mCoupon,mMessage;
	private ImageView mRedImg;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorlenor.o2o.updateuserinforeceiver");
		// Only broadcasts sent through LocalBroadcastManager inside this app with this exact
		// action string reach the receiver.
		localBroadcastManager.registerReceiver(mReceiver, filter);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		FrameLayout view = (FrameLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_user_home, null);

		initView(view);
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here picks up changes made while another screen was in front, for example
		// after returning from login or from the messages screen.
		updateUserinfoUI();
		updateMesageRedCircle();
	}


	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		super.onDestroy();
	}


	
	/**设置更新消息的显示
	 */
	public void updateMesageRedCircle(){
		// The dot needs both conditions, so a leftover true flag shows nothing while logged out.
		if (XMDDContext.getInstance().getmUserInfo().ismIsLogin() && CyroroSharedPreHelper.getInstance().getBooleanValue("mesaage_red_circle")){
			mRedImg.setVisibility(View.VISIBLE);
		}else{
			mRedImg.setVisibility(View.GONE);
		}
	}
	
	private void initView(View view) {
			
		//        画头部图片按比例显示
	    RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.user_home_rl);
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    // The header keeps a fixed aspect ratio of full screen width by 0.4219 of it; on a 1080 px
	    // wide screen the height is 1080 × 0.4219 = 455.65, truncated by the cast to 455 px.
	    LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(dm.widthPixels,(int)(dm.widthPixels*0.4219));
	    rl.setLayoutParams(rp);


		CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837731",((ImageView) view.findViewById(R.id.user_home_bg_iv)));

		mRedImg = ((ImageView) view.findViewById(R.id.user_red_img));

		mAvatar = ((CircleImageView) view.findViewById(R.id.user_home_avatar_iv));
		// The 3 dp border is converted to pixels for the current density; at density 3.0 that is 9
		// px.
		mAvatar.setBorderWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
		mAvatar.setBorderColorResource(R.color.white);
		mName = ((TextView) view.findViewById(R.id.user_home_name_tv));
		mNumber = ((TextView) view.findViewById(R.id.user_home_number_tv));


		// The header row opens the profile when logged in and login otherwise, and logs a
		// different event for each case.
		view.findViewById(R.id.user_home_name_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					MobclickAgent.onEvent(getActivity(),"rp301-9");
					UIHelper.showUserInfo(getActivity());
				} else {
					MobclickAgent.onEvent(getActivity(),"rp301-1");
					UIHelper.showLogin(getActivity());
				}
			}
		});
		view.findViewById(R.id.user_home_coupon_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"rp301-2");
				if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					UIHelper.showNewCouponActivity(getActivity(),1);
				} else {
					UIHelper.showLogin(getActivity());
				}
			}
		});
		view.findViewById(R.id.user_home_message_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"rp301-3");
				if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {

					UIHelper.showUserMessage(getActivity());
					// Both stored red-dot flags are cleared with apply, an asynchronous write;
					// this screen's dot is hidden at the next onResume, which runs when the user
					// comes back from the messages screen.
					CyroroSharedPreHelper.getInstance().setValue_apply("mesaage_red_circle",false);
					CyroroSharedPreHelper.getInstance().setValue_apply("user_fragment_red_circle", false);
				} else {
					UIHelper.showLogin(getActivity());
				}
			}
		});
		view.findViewById(R.id.user_home_car_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"rp301-4");
				if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					UIHelper.showNewCarActivity(getActivity());
				} else {
					UIHelper.showLogin(getActivity());
				}
			}
		});


		view.findViewById(R.id.user_home_czbankcard_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(getActivity(), "rp301-10");
				if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					UIHelper.showCZBankListActiviy(getActivity(), false);
				} else {
					UIHelper.showLogin(getActivity());
				}
			}
		});

		view.findViewById(R.id.user_home_order_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"rp301-5");
				if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					UIHelper.showNewUserOrderActivity(getActivity());
				} else {
					UIHelper.showLogin(getActivity());
				}
			}
		});
		view.findViewById(R.id.user_home_bankcard_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"rp301-6");
				if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					UIHelper.showUserGift(getActivity());
				} else {
					UIHelper.showLogin(getActivity());
				}
			}
		});
		view.findViewById(R.id.user_home_collect_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"rp301-7");
				if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					UIHelper.showUserCollect(getActivity());
				} else {
					UIHelper.showLogin(getActivity());
				}
			}
		});
		// The about row is the only one opened without a login check.
		view.findViewById(R.id.user_home_about_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(getActivity(),"rp301-8");
				UIHelper.showUserAbout(getActivity());
			}
		});
	}
	
	/**
	 * Logged in, the avatar is loaded from the user's URL with a default image as placeholder, and
	 * the nickname and phone are shown. Logged out, a local drawable replaces the avatar, the name
	 * shows a centred login prompt, and the phone line is hidden and emptied.
	 */
	private void updateUserinfoUI() {
		if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
			CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(
					XMDDContext.getInstance().getmUserInfo().getmAvatar(),
					mAvatar,R.drawable.ic_default_avatar);
			mName.setText(XMDDContext.getInstance().getmUserInfo().getmNick());
			mNumber.setText(XMDDContext.getInstance().getmUserInfo().getmPhone());
			mNumber.setVisibility(View.VISIBLE);
		} else {
			CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837617", mAvatar);
			mName.setText("点击登录");
			mName.setGravity(Gravity.CENTER);
			mNumber.setVisibility(View.GONE);
			mNumber.setText("");


		}
	}
	
	/**
	 * Runs updateUserinfoUI on every matching broadcast, whatever extras the intent carries.
	 * LocalBroadcastManager delivers it on the main thread, so the view updates need no thread
	 * switch.
	 */
	class UpdateUserInfoReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUserinfoUI();
		}
	}


	/**
	 * No action is taken when this fragment's page is selected; the header is refreshed only in
	 * onResume and by the receiver.
	 */
	@Override
	public void onFragmentOnSelect(int position) {

	}
}
