/*
 * Checkout screen for one service of a shop: it takes the shop and chosen service from the intent
 * or saved state, fetches the user's coupons and bound bank cards, and lets the user pick coupons
 * and a pay channel before ordering. The selected flag on each coupon entity is the source of
 * truth. updateCouponCheckedAndPayChannelStatus turns those flags into id strings, the shown price
 * and the usable channels, and the two status texts then act as selection flags. Ordering confirms
 * in a dialog and posts a checkout; a zero total opens the done screen, otherwise BasePayActivity
 * pays and reports back through payDoneStatusReturn.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import CyroroLog.Log;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.entity.ResourcesBindCardEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.OrderServiceCheckoutRsp;
import com.lorlenor.o2o.android.httprsp.UserResourcesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseBusinessPayTopView;
import com.lorlenor.o2o.android.ui.base.BasePayActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

/**
 * Implements AMapLocationListener so location fixes are written to shared preferences, and
 * PayDoneStatusListener, registered in onCreate, to hear the outcome of the payment started by
 * checkedPayAndGotoPay.
 */
public class BusinessNewOrderPayActivity extends BasePayActivity implements AMapLocationListener, BasePayActivity.PayDoneStatusListener
{
	private static final String	TAG = BusinessNewOrderPayActivity.class.getSimpleName();
	private BaseBusinessPayTopView	mTopView				= null;
	private ProgressBar             mBar;
	
	/**
	 * Index into mShopEntity.getServices() of the service being paid, from the intent extra
	 * payPosition or from saved state.
	 */
	private int						mPayPosition		  	= 0;
	private ShopEntity				mShopEntity				= null;
	/**
	 * Holds one cid, that of a selected first-kind coupon, rebuilt by each recompute; empty when
	 * none is flagged.
	 */
	private String					mYOUHQIds				= "";					//优惠卷id
		/**
		 * Rebuilt from the entity flags on each recompute; an empty string means no voucher is
		 * chosen.
		 */
		private String					mDAIJQIds				= "";					//代金卷ids 1,2,3
		
		private int						mSelectGiftType			= -1;					//1:youhuiquan,2:daijinquan,-1:no select
		
		private int						mPayChannel				= 2;					// 2:alipay ,3: wechat, 7: czbank
		
		private TextView				mFee;
		private TextView				mYouHQStatus;
		private TextView				mDaiJQStatus;
		private TextView				mYOUHQCount,mDAIJQCount;
		private TextView				mYOUHQExpire,mDAIJQExpire;
		
		private LinearLayout			mAlipayLL				= null;
		private ImageView				mYouHQBox;
		private ImageView				mDaiJQBox;
		private CheckBox				mAlipayBox;
		private CheckBox				mWechatPayBox;
		private CheckBox				mCZBPayBox;
		private LinearLayout			mCzbankLL;
		private TextView				mCzbankCardLastID;
		private LinearLayout			mWeChatLL				= null;
		private View					mWeChatView				= null;
		
		/**
		 * Filled from the server with valid type 1 and type 7 coupons; the selected flag on each
		 * entity drives the price and the ids.
		 */
		private ArrayList<CouponEntity>		mYOUHQEntities	= new ArrayList<CouponEntity>();		//可用的优惠券
			/**
			 * Valid type 2 coupons; several may be selected at once and their amounts are summed.
			 */
			private ArrayList<CouponEntity>		mDAIJQEntities	= new ArrayList<CouponEntity>();
			/**
			 * Bound bank cards from the same resource request; each carries a cids string listing
			 * coupon ids usable with that card.
			 */
			private ArrayList<ResourcesBindCardEntity> mBindCarEntity = new ArrayList<ResourcesBindCardEntity>();
		
		/**
		 * Trade id returned by checkout; passed to the payment call and to the order-result notify
		 * after payment.
		 */
		private String					mTradeNo				= null;
	private double					mTotalFee				= 0;		//服务原总价
	private double					mTotal					= 0.01f;	//优惠后的总价
	private double					mTotal2					= 0.01f;	//代金券的优惠价格
	private String					mTradeShopName;						//商家名称
	private String					mTradeServicName;					//服务项目名称
	private int						mTradeOrderid;						//生成的订单id
	/**
	 * From the intent extra needRefeshOrderList; when true, a successful payment flags the shared
	 * context to refresh its order list.
	 */
	private boolean					mNeedRereshOrderList	= false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registers this activity as the pay-result listener used by BasePayActivity.
		this.setmPayDoneStatusLisner(this);
		setContentView(R.layout.activity_new_order_pay);
		
		// Extras are read first and saved state second, so after a recreation the saved values
		// override the intent's.
		getExtrasData();
		recoverSaveInstanceState(savedInstanceState);
		
		// Prices and names are set only when the shop and the indexed service exist; otherwise
		// mTotalFee stays 0 and the names keep whatever saved state restored.
		if(mShopEntity != null && mShopEntity.getServices() != null && mShopEntity.getServices().size() > mPayPosition)
		{
			// Both the original price and the working total start at the contract price; coupon
			// selection later rewrites mTotal.
			mTotalFee = mTotal = mShopEntity.getServices().get(mPayPosition).getContractprice();
			mTradeShopName = mShopEntity.getName();
			mTradeServicName = mShopEntity.getServices().get(mPayPosition).getName();
			
			// Spaces are removed from both names before they go to the payment calls and the done
			// screen.
			mTradeServicName = mTradeServicName.replace(" ", "");
			mTradeShopName = mTradeShopName.replace(" ", "");
			
		}
		
		// Views must be bound before setOnClickListener, which attaches handlers to the fields set
		// here.
		initView();
		setOnClickListener();
		
		// While the bar is visible, the gift and voucher row clicks set up in initView are
		// ignored, until the request ends.
		mBar.setVisibility(View.VISIBLE);
		getUserResource();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// A shared flag asks for a fresh coupon fetch on return to this screen; it is cleared at
		// once so one setting triggers one fetch.
		if(CyroroSharedPreHelper.getInstance().getBooleanValue("need_refesh_resouce"))
		{
			CyroroSharedPreHelper.getInstance().setValue_apply("need_refesh_resouce", false);
			mBar.setVisibility(View.VISIBLE);
			getUserResource();
		}
		// Re-checked on each resume so the WeChat row follows whether the app is installed.
		registerWeChat();	
		
		// onActivityResult runs before onResume, so selections returned by the coupon or bank
		// screens are applied here; this also rebuilds the ids and price from the entity flags.
		updateCouponCheckedAndPayChannelStatus();
		mTopView.updateUI(mShopEntity, mPayPosition);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A card picked on the returning screen drops the coupon type and switches to channel 7;
		// onResume then re-renders.
		if(requestCode == 1015 && data != null)
		{
			if(data.getBooleanExtra("czbbankcardselect", false))
			{
				mSelectGiftType = -1;
				mPayChannel = 7;
			}	
		}
		else if (requestCode == 1016 && data != null)
		{
			// Both lists are replaced with the JSON sent back by the selection screen, whose
			// selected flags become the new choice when onResume recomputes.
			Gson gson=new Gson();
			mYOUHQEntities=gson.fromJson(data.getStringExtra("mYouHQEntities_Select"), new TypeToken<ArrayList<CouponEntity>>() {}.getType());
			mDAIJQEntities=gson.fromJson(data.getStringExtra("mDaiJQEntities_Select"), new TypeToken<ArrayList<CouponEntity>>() {}.getType());
		}
		else if(requestCode == 1017 && data != null)
		{
			// This result ends the screen and forwards its boolean data extra to the caller.
			Intent intent=new Intent();
			intent.putExtra("data",data.getBooleanExtra("data",false));
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Entities are stored as JSON strings so the bundle holds only strings and primitives;
		// recoverSaveInstanceState reads the same keys.
		Gson gson = new Gson();
		outState.putInt("mPayPosition",mPayPosition);
		outState.putInt("mTradeOrderid",mTradeOrderid);
        
		outState.putInt("mSelectGiftType",mSelectGiftType);
		outState.putInt("mPayChannel",mPayChannel);
		
		outState.putString("mYOUHQIds",mYOUHQIds);
		outState.putString("mDAIJQIds",mDAIJQIds);
		outState.putString("mTradeShopName",mTradeShopName);
		outState.putString("mTradeServicName",mTradeServicName);
		
		outState.putString("mShopEntity",gson.toJson(mShopEntity));
		outState.putString("mYOUHQEntities",gson.toJson(mYOUHQEntities));
		outState.putString("mDAIJQEntities",gson.toJson(mDAIJQEntities));
		outState.putString("mBindCarEntity",gson.toJson(mBindCarEntity));
		
		outState.putBoolean("mNeedRereshOrderList", mNeedRereshOrderList);
	}
	
	/**
	 * Restores each key written by onSaveInstanceState; a null bundle, as on first launch, leaves
	 * the fields as getExtrasData set them.
	 */
	private void recoverSaveInstanceState(Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
		{
			Gson gson = new Gson();
			mPayPosition = savedInstanceState.getInt("mPayPosition");
			mTradeOrderid = savedInstanceState.getInt("mTradeOrderid");
	        
			mSelectGiftType = savedInstanceState.getInt("mSelectGiftType");
			mPayChannel = savedInstanceState.getInt("mPayChannel");
			
			mYOUHQIds = savedInstanceState.getString("mYOUHQIds");
			mDAIJQIds = savedInstanceState.getString("mDAIJQIds");
			mTradeShopName = savedInstanceState.getString("mTradeShopName");
			mTradeServicName = savedInstanceState.getString("mTradeServicName");
			
			// A shop saved as null comes back null, and onCreate then skips the price setup.
			mShopEntity = gson.fromJson(savedInstanceState.getString("mShopEntity"), ShopEntity.class);
			mYOUHQEntities = gson.fromJson(savedInstanceState.getString("mYOUHQEntities"), new TypeToken<ArrayList<CouponEntity>>(){}.getType());
			mDAIJQEntities = gson.fromJson(savedInstanceState.getString("mDAIJQEntities"), new TypeToken<ArrayList<CouponEntity>>(){}.getType());
			mBindCarEntity = gson.fromJson(savedInstanceState.getString("mBindCarEntity"),new TypeToken<ArrayList<ResourcesBindCardEntity>>(){}.getType());
			mNeedRereshOrderList = savedInstanceState.getBoolean("mNeedRereshOrderList", false);
		}
	}
	
	/**
	 * Reads the shop JSON under data, the service index and the order-list flag; with no extras
	 * all three keep their defaults.
	 */
	private void getExtrasData()
	{
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			Gson gson = new Gson();
			String shopJson = bundle.getString("data");
			mShopEntity = gson.fromJson(shopJson, ShopEntity.class);
			mPayPosition = bundle.getInt("payPosition");	
			mNeedRereshOrderList = bundle.getBoolean("needRefeshOrderlist",false);
		}
	}

	/**
	 * isWXAppInstalled comes from BasePayActivity; the row and its separator view are shown or
	 * hidden together.
	 */
	private void registerWeChat()
	{
		if(!isWXAppInstalled())
		{
			mWeChatLL.setVisibility(View.GONE);
			mWeChatView.setVisibility(View.GONE);
		}
		else
		{
			mWeChatLL.setVisibility(View.VISIBLE);
			mWeChatView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Binds views and shows cached values first: coupon counts and expiry text come from shared
	 * preferences written by the last getUserResource, so they appear before the new request ends.
	 */
	private void initView()
	{

		this.findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				finish();
			}
		});

		((TextView) findViewById(R.id.top_title)).setText("支付确认");

		this.findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		mTopView = (BaseBusinessPayTopView) findViewById(R.id.orderpay_top_view);

		mFee = (TextView) findViewById(R.id.pay_total_price);
		// mTotal here is the contract price set in onCreate, or its 0.01 default when no service
		// was found.
		mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotal) + "元，现在支付");
		
		mBar = (ProgressBar)findViewById(R.id.business_order_pb);
		mYouHQStatus = (TextView) findViewById(R.id.coupon_select_status_1_tv);
		mDaiJQStatus = (TextView) findViewById(R.id.coupon_select_status_2_tv);
		
		mYOUHQCount = (TextView) findViewById(R.id.pay_quan_1_number);
		mDAIJQCount = (TextView) findViewById(R.id.pay_quan_2_number);
		
		mYOUHQExpire =(TextView)findViewById(R.id.pay_quan_1_expire);	
		mDAIJQExpire =(TextView)findViewById(R.id.pay_quan_2_expire);

		mYOUHQCount.setText("洗车券：" + CyroroSharedPreHelper.getInstance().getIntValue("wash_shop_select_1") + "张");
		mDAIJQCount.setText("代金券：" + CyroroSharedPreHelper.getInstance().getIntValue("wash_shop_select_2") + "张");
		
		mYOUHQExpire.setText(CyroroSharedPreHelper.getInstance().getStringValue("wash_shop_select_date_1"));
		mDAIJQExpire.setText(CyroroSharedPreHelper.getInstance().getStringValue("wash_shop_select_date_2"));

		mWeChatLL = (LinearLayout) findViewById(R.id.wechat_pay_out_ll);
		mCzbankLL = (LinearLayout) findViewById(R.id.czbank_pay_out_ll);
		mAlipayLL = (LinearLayout) findViewById(R.id.alipay_out_ll);
		mWeChatView = findViewById(R.id.wechat_pay_out_view);

		// Gift row: marks type 1 and opens the selection screen with the original price and both
		// lists; ignored while the bar shows that the resource request is running.
		findViewById(R.id.business_gift_ll).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-2");
				//只有点击请求完毕后，才能可以使用
				if(mBar.getVisibility() == View.INVISIBLE)
				{
					mSelectGiftType = 1;
					UIHelper.showNewWashBusinessGiftSelectActivity(BusinessNewOrderPayActivity.this, 1,mTotalFee, mYOUHQEntities,mDAIJQEntities);
				}
			}
		});

		// Voucher row: same as the gift row, but opens the selection screen on type 2.
		findViewById(R.id.order_daijinquan_ll).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-4");
				
				if(mBar.getVisibility() == View.INVISIBLE)
				{
					mSelectGiftType = 2;
					UIHelper.showNewWashBusinessGiftSelectActivity(BusinessNewOrderPayActivity.this,  2,mTotalFee, mYOUHQEntities,mDAIJQEntities);
				}
			}
		});

		mYouHQBox = (ImageView) findViewById(R.id.pay_quan_cb);
		mDaiJQBox = (ImageView) findViewById(R.id.pay_washtime_cb);

		mAlipayBox = (CheckBox) findViewById(R.id.pay_alipay_cb);
		mWechatPayBox = (CheckBox) findViewById(R.id.pay_wxpay_cb);
		
		mCZBPayBox = (CheckBox) findViewById(R.id.pay_czbank_cb);
		mCzbankCardLastID = (TextView)findViewById(R.id.czb_bank_crad_last_id_tv);
	}

	/**
	 * Returns true when StringUtils.GPS_M between the shop and the floats stored under
	 * home_loc_latidue and home_loc_longitude, which onLocationChanged writes, exceeds 3000.0;
	 * mShopEntity must be non-null.
	 */
	private boolean isDistance()
	{
		double distance = StringUtils.GPS_M(mShopEntity.getLatitude(),
								   											mShopEntity.getLongitude(),
								   											CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue"),
								   											CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude"));
		
		if (distance > 3000.0){
			return true;
		}
		
		return false;
		
	}
	
	
	/**
	 * Wires the fee, coupon, pay channel, bank row and car selector handlers; must run after
	 * initView.
	 */
	private void setOnClickListener()
	{
		
		// The fee text acts as the pay button. A car must be chosen first, else a toast and a
		// shake on the car selector. Far from the shop with a coupon selected, the user is offered
		// original-price payment instead.
		mFee.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v) {
				
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-7");
				
				if(!StringUtils.isEmpty(XMDDContext.getInstance().getmUserInfo().getSelectCar()))
				{
					if (isDistance() && isSelectCoupon()){
						// 弹框
						showPayWarnAlert2();
					}
					else{
						showPayWarnAlert();
					}
				}
				else
				{
					ToastHelper.showLong("请选择当前车辆");
					
					Animation shake = AnimationUtils.loadAnimation(BusinessNewOrderPayActivity.this, R.anim.shake);
					mTopView.getmCarSelectView().startAnimation(shake);
				}
			}
		});
		
		// The status text, not mYOUHQIds, tells whether the coupon is selected: deselecting clears
		// only the text, so the kept id lets the next tap reselect without opening the picker.
		mYouHQBox.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-1");
				// 已经选择的状态下，点击 改变成为不选择状态
				if(!TextUtils.isEmpty(mYOUHQIds) && !TextUtils.isEmpty(mYouHQStatus.getText().toString()))
				{
					mSelectGiftType = -1;
					CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_unselected_icon, mYouHQBox); // 未选中
					mYouHQStatus.setText("");
					mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotalFee) + "元，现在支付");
				}
				// 两种券都未选中时，点击选中优惠券
				else if((!TextUtils.isEmpty(mYOUHQIds) && TextUtils.isEmpty(mYouHQStatus.getText().toString())) && TextUtils.isEmpty(mDaiJQStatus.getText().toString()))
				{
					// Selecting is allowed only when the voucher status is empty, so the two kinds
					// are never shown selected together.
					mSelectGiftType = 1;
					CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_selected_icon, mYouHQBox); // 选中
					mYouHQStatus.setText("已选中");
					mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotal) + "元，现在支付");
				}
				else if((!TextUtils.isEmpty(mYOUHQIds) && TextUtils.isEmpty(mYouHQStatus.getText().toString())) && !TextUtils.isEmpty(mDaiJQStatus.getText().toString()))
				{
					// An id exists but a voucher is shown selected: the tap is ignored and the
					// channel state is left alone.
					return;
				}
				else
				{
					// With no first-kind id at all, the picker opens on type 1 instead.
					UIHelper.showNewWashBusinessGiftSelectActivity(BusinessNewOrderPayActivity.this,  1,mTotalFee, mYOUHQEntities,mDAIJQEntities);
				}
				
				// Channels are recomputed because a shown type 7 coupon locks payment to the bank
				// channel.
				updatePaySelectType();
			}
		});

		// 代金卷
		mDaiJQBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-3");
				
				if(!TextUtils.isEmpty(mDAIJQIds) && !TextUtils.isEmpty(mDaiJQStatus.getText().toString()))
				{
					mSelectGiftType = -1;

					CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_unselected_icon, mDaiJQBox); // 未选中
					mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotalFee) + "元，现在支付");
					mDaiJQStatus.setText("");

				}
				else if(!TextUtils.isEmpty(mDAIJQIds) && TextUtils.isEmpty(mDaiJQStatus.getText().toString()) && TextUtils.isEmpty(mYouHQStatus.getText().toString()))
				{
					mSelectGiftType = 2;
					CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_selected_icon, mDaiJQBox); // 选中
					mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotal2) + "元，现在支付");
					mDaiJQStatus.setText("已选中");
				}
				else if(!TextUtils.isEmpty(mDAIJQIds) && TextUtils.isEmpty(mDaiJQStatus.getText().toString()) && !TextUtils.isEmpty(mYouHQStatus.getText().toString()))
				{
					return;
				}
				else
				{
					UIHelper.showNewWashBusinessGiftSelectActivity(BusinessNewOrderPayActivity.this, 2,mTotalFee, mYOUHQEntities,mDAIJQEntities);
				}

				updatePaySelectType();
			}
		});

		// Each channel box sets mPayChannel when checked; when unchecked,
		// selectAlipayForDefaultPayChannle rechecks Alipay if all three ended up unchecked, so one
		// channel stays chosen.
		mAlipayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-5");
				if(isChecked)
				{
					mPayChannel = 2;
					updatePaySelectType();
				}
				else
				{
					selectAlipayForDefaultPayChannle();
				}
			}

		});

		mWechatPayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-6");
				if(isChecked)
				{
					mPayChannel = 3;
					updatePaySelectType();
				}
				else
				{
					selectAlipayForDefaultPayChannle();
				}
			}
		});

		// 招行卡支付
		mCZBPayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-11");
				if(isChecked)
				{
					mPayChannel = 7;
					updatePaySelectType();
				}
				else
				{
					selectAlipayForDefaultPayChannle();
				}
			}
		});
		
		// Tapping the bank row opens the bank card list.
		mCzbankLL.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(final View v) {
				
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-12");
				
				UIHelper.showCZBankListActiviy(BusinessNewOrderPayActivity.this,true);
			}
		});
		
		// Opens car selection with the current car id; checkout later reads the chosen car from
		// XMDDContext.
		mTopView.getmCarSelectView().setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(BusinessNewOrderPayActivity.this, "rp108-10");
				UIHelper.showNewCarSelectActivity(BusinessNewOrderPayActivity.this, true, XMDDContext.getInstance().getmUserInfo().getSelectCarID());
			}
		});

		
	}
	
	/**
	 * Fetches coupons and bound cards. On success, usable coupons are split by type into the two
	 * lists, and their counts and date ranges are cached in shared preferences for initView and
	 * shown. Whatever isSuccess returns, auto-selection and re-render follow, then the bar is
	 * hidden, which unlocks the coupon rows.
	 */
	private void getUserResource()
	{
		HTTPServer.UserResouresV2Get(BusinessNewOrderPayActivity.this, new JsonSignRspHandler()
		{
			@Override
			public void onSignSuccess(final int statusCode, final Header[] headers, final BaseSignRsp response)
			{
				super.onSignSuccess(statusCode, headers, response);
				UserResourcesGetRsp rsp = (UserResourcesGetRsp) response;
				if(rsp.isSuccess())
				{
					// Replaces the card list outright.
					mBindCarEntity = rsp.getBindcards();
					
					// Cleared before refilling so a repeated fetch neither duplicates entries nor
					// keeps old selected flags.
					mYOUHQEntities.clear();
					mDAIJQEntities.clear();
					
					// Dates are compared as strings, so they must share one fixed-width yyyyMMdd
					// form for the order to hold. The start is the first such coupon's and only moves
					// earlier. The end begins at "0", which any such date exceeds, so it stays "0"
					// only when no coupon of that kind was found.
					String tempDate1Min = null;
					String tempDate1Max = "0";
					String tempDate2Min = null;
					String tempDate2Max = "0";
					for(CouponEntity entity : rsp.getCoupons())
					{
						// Valid type 1 and type 7 coupons share the first list and valid type 2
						// coupons go to the second; other types and invalid coupons are dropped.
						if((entity.getType() == 1 && entity.getValid() == 1) || (entity.getType() == 7 && entity.getValid() == 1))
						{
							mYOUHQEntities.add(entity);
							
							if(tempDate1Min == null || entity.getValidsince().compareTo(tempDate1Min) < 0)
							{
								tempDate1Min = entity.getValidsince();
							}
							if(entity.getValidrough().compareTo(tempDate1Max) >= 0)
							{
								tempDate1Max = entity.getValidrough();
							}
						}
						else if(entity.getType() == 2 && entity.getValid() == 1)
						{
							mDAIJQEntities.add(entity);
							
							if(tempDate2Min == null || entity.getValidsince().compareTo(tempDate2Min) < 0)
							{
								tempDate2Min = entity.getValidsince();
							}
							if(entity.getValidrough().compareTo(tempDate2Max) >= 0)
							{
								tempDate2Max = entity.getValidrough();
							}
						}
					}
					
					CyroroSharedPreHelper.getInstance().setValue_apply("wash_shop_select_1", mYOUHQEntities.size());
					CyroroSharedPreHelper.getInstance().setValue_apply("wash_shop_select_2", mDAIJQEntities.size());
					
					// An end still equal to "0" means no coupon of this kind, so a dash replaces
					// the range; otherwise the range runs from the earliest validsince to the
					// latest validrough.
					if(tempDate1Max.equals("0"))
					{
						CyroroSharedPreHelper.getInstance().setValue_apply("wash_shop_select_date_1","有效期：-");
					}
					else
					{
						CyroroSharedPreHelper.getInstance().setValue_apply("wash_shop_select_date_1","有效期：" + StringUtils.D8ToY_M_D(tempDate1Min) + " - " + StringUtils.D8ToY_M_D(tempDate1Max));	
					}
					
					if(tempDate2Max.equals("0"))
					{
						CyroroSharedPreHelper.getInstance().setValue_apply("wash_shop_select_date_2","有效期：-");
					}
					else
					{
						CyroroSharedPreHelper.getInstance().setValue_apply("wash_shop_select_date_2","有效期：" + StringUtils.D8ToY_M_D(tempDate2Min) + " - " + StringUtils.D8ToY_M_D(tempDate2Max));
					}
					
					// Read back from preferences so the screen and the cache show the same text.
					mYOUHQExpire.setText(CyroroSharedPreHelper.getInstance().getStringValue("wash_shop_select_date_1"));
					mDAIJQExpire.setText(CyroroSharedPreHelper.getInstance().getStringValue("wash_shop_select_date_2"));
					
					mYOUHQCount.setText("洗车券：" + mYOUHQEntities.size() + "张");
					mDAIJQCount.setText("代金券：" + mDAIJQEntities.size() + "张");
					
					
					
				}
				
				// Runs even when isSuccess is false, re-rendering the lists as they stand.
				autoSelectCoupon();
				updateCouponCheckedAndPayChannelStatus();
				mBar.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onSignFailure(final int statusCode, final Header[] headers, final Throwable throwable)
			{
				super.onSignFailure(statusCode, headers, throwable);
				// On failure only the bar is hidden; lists and selections keep their prior
				// contents.
				mBar.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Picks a default in this order: a first-kind coupon whose cid equals the entry coupon id in
	 * XMDDContext; else a voucher with that cid whose amount is below mTotal; else the first
	 * first-kind coupon; else vouchers chosen greedily. Each branch sets mSelectGiftType to match.
	 */
	private void autoSelectCoupon()
	{
		// 优先自动选择优惠卷
		if(mYOUHQEntities != null && mYOUHQEntities.size() > 0)
		{
			for(int i = 0;i<mYOUHQEntities.size();i++)
			{
				if(mYOUHQEntities.get(i).getCid() == XMDDContext.getInstance().getmUserEntryCouponID())
				{
					mYOUHQEntities.get(i).setmIsSelected(true);
					mSelectGiftType = 1;
					return;
				}
			}
		}
		
		if(mDAIJQEntities != null && mDAIJQEntities.size() > 0)
		{
			for(int i = 0;i<mDAIJQEntities.size();i++)
			{
				if(mDAIJQEntities.get(i).getCid() == XMDDContext.getInstance().getmUserEntryCouponID() && mDAIJQEntities.get(i).getAmount() < mTotal)
				{
					mDAIJQEntities.get(i).setmIsSelected(true);
					mSelectGiftType = 2;
					return;
				}
			}
		}
		
		if(mYOUHQEntities != null && mYOUHQEntities.size() > 0)
		{
			mYOUHQEntities.get(0).setmIsSelected(true);
			mSelectGiftType = 1;
		}
		else if(mDAIJQEntities != null && mDAIJQEntities.size() > 0)
		{
			// Greedy pass in list order: a voucher is taken while the running sum plus its amount
			// stays strictly below mTotal. With mTotal 30 and amounts 10, 15, 10: 10 is taken (sum
			// 10), 15 is taken (sum 25), and the last 10 is skipped since 35 is not below 30.
			double tempTotal = 0;
			for(CouponEntity entity : mDAIJQEntities)
			{
				Log.d("Coupon", "coupon: " + entity.toString());
				Log.d("Coupon", "check: " + (entity.getAmount() + tempTotal < mTotal));
				if(entity.getAmount() + tempTotal < mTotal)
				{
					entity.setmIsSelected(true);
					tempTotal += entity.getAmount();
					mSelectGiftType = 2;
				}
			}
		}
	}
	
	/**
	 * Only the positive button goes on to create the order with the chosen coupons; the negative
	 * button just closes.
	 */
	private void showPayWarnAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("请务必到店享受服务，且与店员确认服务商家与软件当前支付商家一致后再付款，付完不退款");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				GenTardeNoAndPay();
			}
		});
		
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		builder.setCancelable(true);
		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		alertDialog.show();
		
	}
	
	/**
	 * Shown when the shop is far and a coupon is chosen; the positive button pays the original
	 * price without coupons, the negative just closes.
	 */
	private void showPayWarnAlert2()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您不在该商户服务范围内，请刷新或者到店后洗完车后再支付或者原价支付。");
		builder.setPositiveButton("原价支付", new android.content.DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				
				GenTardeAndPayAlso();
			}
		});
		
		builder.setNegativeButton("放弃支付", new android.content.DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		builder.setCancelable(true);
		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		alertDialog.show();
		
	}
	
	/**
	 * Original-price checkout: clears the first-kind selection on screen, then posts the same
	 * checkout as GenTardeNoAndPay but with an empty coupon id string.
	 */
	private void GenTardeAndPayAlso()
	{
		mSelectGiftType = -1;
		CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_unselected_icon, mYouHQBox); // 未选中
		mYouHQStatus.setText("");
		mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotalFee) + "元，现在支付");
		
		
		showHUD("订单生成中，请稍候...", true);
		// Assumes mShopEntity and the service at mPayPosition exist.
		final long serviceid = mShopEntity.getServices().get(mPayPosition).getServiceid();
		final String number = XMDDContext.getInstance().getmUserInfo().getSelectCar();
		final String couponids = "";
		
		
		// Car make, model and the stored location strings go with the order; the selected bank
		// card id is sent only when the bank box is checked, else 0.
		HTTPServer.OrderServiceV3Checkout(BusinessNewOrderPayActivity.this,
				   										 serviceid,
				   										 number,
				   										 couponids,
				   										 mPayChannel,
										   				 XMDDContext.getInstance().getmUserInfo().getDefaultCarMake(),
										   				 XMDDContext.getInstance().getmUserInfo().getDefaultCarModle(),
										   				 CyroroSharedPreHelper.getInstance().getStringValue("home_loc_longitude_str"),
										   				 CyroroSharedPreHelper.getInstance().getStringValue("home_loc_latidue_str"),
										   				 mCZBPayBox.isChecked() ? XMDDContext.getInstance().getmUserInfo().getSelectBankCardID() : 0,
										   					new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode,
					Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				OrderServiceCheckoutRsp rsp = (OrderServiceCheckoutRsp)response;
				if(rsp.isSuccess())
				{
					ToastHelper.showShort ("订单生成成功");
					mTradeOrderid = rsp.getOrderid();
					mTradeNo = rsp.getTradeid();
					// The server's total replaces the local one, so both the shown price and the
					// amount handed to payment follow the server.
					mTotal = rsp.getTotal();
					mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotal) + "元，现在支付");
					// A zero total needs no payment, so the done screen opens directly.
					if(mTotal == 0)
					{
						dismissHUD();
						// 优惠券支付
						UIHelper.showNewWashBusinessPayDoneActivity(BusinessNewOrderPayActivity.this,
																	mTotal,
																	mTradeOrderid,
																	mTradeShopName,
																	mTradeServicName,
																	mShopEntity.getPicsFirst());
					}
					else
					{
						checkedPayAndGotoPay(mTradeNo);
					}
					
				}
				else
				{
					dismissHUD();
					ToastHelper.showShort(rsp.getError());
					
					// For these two result codes the coupons are fetched again, with the bar shown
					// until they return.
					if(rsp.getmRC() == 5003 || rsp.getmRC() == 615805)
					{
						mBar.setVisibility(View.VISIBLE);
						getUserResource();
					}

				}
				
			}
			
			@Override
			public void onSignFailure(int statusCode, Header[] headers,
					Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
			}
			
		});
		
	}
	
	/**
	 * Checkout with the chosen coupons. couponids is filled only when a status text shows a
	 * selection, and mSelectGiftType picks which id string is sent: with type 2 and vouchers 11
	 * and 12 selected it sends "11,12".
	 */
	private void GenTardeNoAndPay()
	{
		showHUD("订单生成中，请稍候...", true);
		final long serviceid = mShopEntity.getServices().get(mPayPosition).getServiceid();
		final String number = XMDDContext.getInstance().getmUserInfo().getSelectCar();
		String couponids = "";
		if(!TextUtils.isEmpty(mDaiJQStatus.getText().toString()) || !TextUtils.isEmpty(mYouHQStatus.getText().toString()))
		{
			couponids = mSelectGiftType == 1 ? mYOUHQIds : mDAIJQIds;
		}
		HTTPServer.OrderServiceV3Checkout(BusinessNewOrderPayActivity.this,
				   										 serviceid,
				   										 number,
				   										 couponids,
				   										 mPayChannel,
										   				 XMDDContext.getInstance().getmUserInfo().getDefaultCarMake(),
										   				 XMDDContext.getInstance().getmUserInfo().getDefaultCarModle(),
										   				 CyroroSharedPreHelper.getInstance().getStringValue("home_loc_longitude_str"),
										   				 CyroroSharedPreHelper.getInstance().getStringValue("home_loc_latidue_str"),
										   				 mCZBPayBox.isChecked() ? XMDDContext.getInstance().getmUserInfo().getSelectBankCardID() : 0,
										   					new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode,
					Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				OrderServiceCheckoutRsp rsp = (OrderServiceCheckoutRsp)response;
				if(rsp.isSuccess())
				{
					ToastHelper.showShort ("订单生成成功");
					mTradeOrderid = rsp.getOrderid();
					mTradeNo = rsp.getTradeid();
					mTotal = rsp.getTotal();
					mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotal) + "元，现在支付");
					if(mTotal == 0)
					{
						dismissHUD();
						// 优惠券支付
						UIHelper.showNewWashBusinessPayDoneActivity(BusinessNewOrderPayActivity.this,
																	mTotal,
																	mTradeOrderid,
																	mTradeShopName,
																	mTradeServicName,
																	mShopEntity.getPicsFirst());
					}
					else
					{
						checkedPayAndGotoPay(mTradeNo);
					}
					
				}
				else
				{
					dismissHUD();
					ToastHelper.showShort(rsp.getError());
					
					if(rsp.getmRC() == 5003 || rsp.getmRC() == 615805)
					{
						mBar.setVisibility(View.VISIBLE);
						getUserResource();
					}

				}
				
			}
			
			@Override
			public void onSignFailure(int statusCode, Header[] headers,
					Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				// On a network or signing failure the user is told and the HUD closes; no state
				// changes.
				ToastHelper.showShort ("订单生成失败");
				dismissHUD();
			}
			
		});
		
	}
	
	/**
	 * Rebuilds the selection from the entity flags: resets both boxes and the price text,
	 * recomputes ids and totals, reconciles mSelectGiftType, then shows the one kind that is
	 * selected and refreshes the channels.
	 */
	private void updateCouponCheckedAndPayChannelStatus()
	{
		CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_unselected_icon, mYouHQBox); // 未选中
		CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_unselected_icon, mDaiJQBox); // 未选中
		mYouHQStatus.setText("");
		mDaiJQStatus.setText("");
		mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotalFee) + "元，现在支付");
		
		mYOUHQIds = "";
		mDAIJQIds = "";
		
		
		// For first-kind coupons the payable total becomes the selected coupon's amount; if
		// several are flagged, the last one sets both the total and the id.
		for(CouponEntity entity : mYOUHQEntities)
		{
			if(entity.ismIsSelected())
			{
				mTotal = entity.getAmount();
				mYOUHQIds = entity.getCid() + "";
			}
		}
		
		// Vouchers are summed: with amounts 10 and 15 selected and an original price of 30,
		// mTotal2 is 30 - 25 = 5 and mDAIJQIds holds both cids joined by commas.
		double tempTotal = 0;
		for(CouponEntity entity : mDAIJQEntities)
		{
			if(entity.ismIsSelected())
			{
				tempTotal += entity.getAmount();
				mDAIJQIds += entity.getCid() + ",";
			}
		}
		
		if(!TextUtils.isEmpty(mDAIJQIds))
		{
			// Drops the trailing comma the loop leaves: "11,12," becomes "11,12".
			if(mDAIJQIds.charAt(mDAIJQIds.length() - 1) == ',')
			{
				mDAIJQIds = mDAIJQIds.substring(0, mDAIJQIds.length() - 1);
			}
		}
		mTotal2 = mTotalFee - tempTotal;
		
		
		// If the remembered type has no selection but the other kind does, switch to the other
		// kind so the shown choice matches the flags.
		if(mSelectGiftType == 2 && TextUtils.isEmpty(mDAIJQIds) && !TextUtils.isEmpty(mYOUHQIds))
		{
			mSelectGiftType = 1;
		}
		else if(mSelectGiftType == 1 && TextUtils.isEmpty(mYOUHQIds) && !TextUtils.isEmpty(mDAIJQIds))
		{
			mSelectGiftType = 2;
		}
		
		// Only one kind is marked on screen; with type -1, nothing is shown even if flags are set.
		if((mSelectGiftType == 1) && !TextUtils.isEmpty(mYOUHQIds))
		{
			mYouHQStatus.setText("已选中");
			CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_selected_icon, mYouHQBox); // 选中
			mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotal) + "元，现在支付");
		}
		else if(mSelectGiftType == 2 && !TextUtils.isEmpty(mDAIJQIds))
		{
			CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_selected_icon, mDaiJQBox); // 选中
			mDaiJQStatus.setText("已选中");
			mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotal2) + "元，现在支付");
		}
		
		updatePaySelectType();
	}
	
	/**
	 * True when a selected first-kind coupon has type 7; updatePaySelectType then locks payment to
	 * channel 7.
	 */
	private boolean isCzbankCouponSelect ()
	{
		for (CouponEntity entity : mYOUHQEntities){
			if (entity.ismIsSelected() && entity.getType() == 7){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sets which pay rows are usable and which box is checked. With no bank card chosen (id -1),
	 * the bank row is dimmed and its box disabled. With a type 7 coupon shown selected, only the
	 * bank channel remains and mPayChannel is forced to 7. Otherwise everything is enabled.
	 */
	private void updatePaySelectType()
	{
		if(XMDDContext.getInstance().getmUserInfo().getSelectBankCardID() == -1)
		{
			// 招行卡支付
			mCzbankLL.setEnabled(true);
			mCzbankLL.setAlpha(0.3f);
			
			// 微信支付
			mWeChatLL.setEnabled(true);
			mWeChatLL.setAlpha(1.0f);
			
			// 支付宝支付
			mAlipayLL.setEnabled(true);
			mAlipayLL.setAlpha(1.0f);
			mAlipayBox.setEnabled(true);
			mWechatPayBox.setEnabled(true);
			mCZBPayBox.setEnabled(false);
		}
		else if(!TextUtils.isEmpty(mYouHQStatus.getText()) && isCzbankCouponSelect())
		{
			mCzbankLL.setEnabled(true);
			mCzbankLL.setAlpha(1.0f);
			
			mWeChatLL.setEnabled(false);
			mWeChatLL.setAlpha(0.3f);
			
			mAlipayLL.setEnabled(false);
			mAlipayLL.setAlpha(0.3f);
			
			mAlipayBox.setEnabled(false);
			mWechatPayBox.setEnabled(false);
			mCZBPayBox.setEnabled(false);
			
			mPayChannel = 7;
		}
		else
		{
			mCzbankLL.setEnabled(true);
			mCzbankLL.setAlpha(1.0f);
			
			mWeChatLL.setEnabled(true);
			mWeChatLL.setAlpha(1.0f);
			
			mAlipayLL.setEnabled(true);
			mAlipayLL.setAlpha(1.0f);
			
			mAlipayBox.setEnabled(true);
			mWechatPayBox.setEnabled(true);
			mCZBPayBox.setEnabled(true);
		}
		
		// Checks the box for mPayChannel, and Alipay for any other value. setChecked calls the
		// listeners set in setOnClickListener whenever a box's state changes, so these lines can
		// re-enter this method or selectAlipayForDefaultPayChannle.
		if(mPayChannel == 2)
		{
			mAlipayBox.setChecked(true);
			mWechatPayBox.setChecked(false);
			mCZBPayBox.setChecked(false);
		}
		else if(mPayChannel == 3)
		{
			mAlipayBox.setChecked(false);
			mWechatPayBox.setChecked(true);
			mCZBPayBox.setChecked(false);
		}
		else if(mPayChannel == 7)
		{
			mAlipayBox.setChecked(false);
			mWechatPayBox.setChecked(false);
			mCZBPayBox.setChecked(true);
		}
		else
		{
			mAlipayBox.setChecked(true);
			mWechatPayBox.setChecked(false);
			mCZBPayBox.setChecked(false);
		}
		
		// The last digits of the chosen card are shown beside the bank box only while that box is
		// checked.
		if(mCZBPayBox.isChecked())
		{
			mCzbankCardLastID.setVisibility(View.VISIBLE);
			mCzbankCardLastID.setText(XMDDContext.getInstance().getmUserInfo().getSelectBankCardLastID());
		}
		else
		{
			mCzbankCardLastID.setVisibility(View.INVISIBLE);
		}
		
		// When need_refresh_coupon is set, it is cleared and the coupon choice is refitted to the
		// current card; otherwise the card is matched to the chosen coupon.
		if(CyroroSharedPreHelper.getInstance().getBooleanValue("need_refresh_coupon"))
		{
			CyroroSharedPreHelper.getInstance().setValue_apply("need_refresh_coupon", false);
			updateCouponByCardIDChange();
		}
		else
		{
			updateCardIdBySelectCoupon();
			if(mCZBPayBox.isChecked())
			{
				mCzbankCardLastID.setVisibility(View.VISIBLE);
				mCzbankCardLastID.setText(XMDDContext.getInstance().getmUserInfo().getSelectBankCardLastID());
			}
			else
			{
				mCzbankCardLastID.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * When a type 7 coupon is shown selected and the bank box is checked, finds the first bound
	 * card whose cids text contains mYOUHQIds as a substring, stores its position as the context's
	 * selected bank list entry and shows the last four characters of its card number, which must
	 * be at least four long.
	 */
	private void updateCardIdBySelectCoupon()
	{
		if(!TextUtils.isEmpty(mYouHQStatus.getText()) && isCzbankCouponSelect() && mCZBPayBox.isChecked())
		{
			int pos = 0;
			for(ResourcesBindCardEntity entity : mBindCarEntity)
			{
				if(entity.getCids().contains(mYOUHQIds))
				{
					XMDDContext.getInstance().getmUserInfo().setmBankListsSelect(pos);
					mCzbankCardLastID.setVisibility(View.VISIBLE);
					mCzbankCardLastID.setText(entity.getCardno().substring(entity.getCardno().length() - 4, entity.getCardno().length()));
					break;
				}
				pos++;
			}
		}
		mCzbankCardLastID.setVisibility(View.INVISIBLE);
	}
	
	
	// 切换银行卡。更新优惠券状态
	private void updateCouponByCardIDChange()
	{
		// The refit applies only with the bank box checked, a coupon shown selected and a card
		// chosen (id not -1); if that card's cids lack the current id, the coupon is swapped for
		// one the card lists.
		if(mCZBPayBox.isChecked())
		{
			if(!TextUtils.isEmpty(mYouHQStatus.getText()))
			{
				int cardID = XMDDContext.getInstance().getmUserInfo().getSelectBankCardID();
				
				if(cardID != -1)
				{
					for(ResourcesBindCardEntity entity : mBindCarEntity)
					{
						if(entity.getCardid() == cardID)
						{
							if(!entity.getCids().contains(mYOUHQIds))
							{
								if(mYOUHQEntities != null)
								{
									// conponPos keeps the first index whose cid appears in the
									// card's cids; every flag is cleared as the loop runs, then
									// only that index is set, or none if no coupon matched.
									int conponPos = -1;
									boolean hasSelect = false;
									for(int i = 0;i<mYOUHQEntities.size();i++)
									{
										if(entity.getCids().contains("" + mYOUHQEntities.get(i).getCid()))
										{
											if(!hasSelect)
											{
												conponPos = i;
												hasSelect = true;
											}
										}
										mYOUHQEntities.get(i).setmIsSelected(false);
									}
									if(conponPos != -1)
									{
										mYOUHQEntities.get(conponPos).setmIsSelected(true);
									}
								}
							}
						}
					}
				}
			}
		}
		
		// From here it mirrors updateCouponCheckedAndPayChannelStatus: reset the display, rebuild
		// ids and totals from the flags, then mark the selected kind, but without reconciling
		// mSelectGiftType.
		CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_unselected_icon, mYouHQBox); // 未选中
		CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_unselected_icon, mDaiJQBox); // 未选中
		mYouHQStatus.setText("");
		mDaiJQStatus.setText("");
		mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotalFee) + "元，现在支付");
		
		mYOUHQIds = "";
		mDAIJQIds = "";
		
		
		for(CouponEntity entity : mYOUHQEntities)
		{
			if(entity.ismIsSelected())
			{
				mTotal = entity.getAmount();
				mYOUHQIds = entity.getCid() + "";
			}
		}
		
		double tempTotal = 0;
		for(CouponEntity entity : mDAIJQEntities)
		{
			if(entity.ismIsSelected())
			{
				tempTotal += entity.getAmount();
				mDAIJQIds += entity.getCid() + ",";
			}
		}
		
		if(!TextUtils.isEmpty(mDAIJQIds))
		{
			if(mDAIJQIds.charAt(mDAIJQIds.length() - 1) == ',')
			{
				mDAIJQIds = mDAIJQIds.substring(0, mDAIJQIds.length() - 1);
			}
		}
		mTotal2 = mTotalFee - tempTotal;
		
		if((mSelectGiftType == 1) && !TextUtils.isEmpty(mYOUHQIds))
		{
			mYouHQStatus.setText("已选中");
			CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_selected_icon, mYouHQBox); // 选中
			mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotal) + "元，现在支付");
		}
		else if(mSelectGiftType == 2 && !TextUtils.isEmpty(mDAIJQIds))
		{
			CyroroImageHelper.getInstance().loadImageWithUrl("drawable://" + R.drawable.ico_selected_icon, mDaiJQBox); // 选中
			mDaiJQStatus.setText("已选中");
			mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(mTotal2) + "元，现在支付");
		}
		
		// Channels are refreshed again only when a voucher is shown selected.
		if(!TextUtils.isEmpty(mDaiJQStatus.getText().toString()))
		{
			updatePaySelectType();
		}
	}
	
	/**
	 * A coupon counts as chosen when either status text is non-empty; the fee click pairs this
	 * with isDistance to pick the warning dialog.
	 */
	private boolean isSelectCoupon()
	{
		return !TextUtils.isEmpty(mYouHQStatus.getText().toString()) || !TextUtils.isEmpty(mDaiJQStatus.getText().toString());
	}
	
	/**
	 * Called when a box is unchecked; rechecks Alipay only if that left all three boxes unchecked.
	 */
	private void selectAlipayForDefaultPayChannle()
	{
		if(!mAlipayBox.isChecked() && !mWechatPayBox.isChecked() && !mCZBPayBox.isChecked())
		{
			mAlipayBox.setChecked(true);
			mWechatPayBox.setChecked(false);
			mCZBPayBox.setChecked(false);
		}
	}
	/**
	 * Hands the trade to the base class: WeChat when its box is checked, otherwise payByAliPay,
	 * with mTotal as the amount.
	 */
	private void checkedPayAndGotoPay(String tradeno)
	{
		if(mAlipayBox.isChecked())
		{
			payByAliPay(tradeno, mTradeShopName, mTradeServicName, mTotal);
		}
		else if(mWechatPayBox.isChecked())
		{
			payByWeChat(tradeno, mTradeShopName, mTradeServicName, mTotal);
		}
		else
		{
			payByAliPay(tradeno, mTradeShopName, mTradeServicName, mTotal);
		}
	}
	/**
	 * Stores a fix only when the AMap error code is 0: the time in milliseconds, province, city,
	 * district and float coordinates that isDistance reads. A null location or any other code
	 * toasts that location is off.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		
		ToastHelper.showShort("onLocationChanged  arg0");
		if(aMapLocation != null && aMapLocation.getAMapException().getErrorCode() ==0 ) {
        	   CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_time", new Date().getTime());
	            
	            CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_p", aMapLocation.getProvince());
	            CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_c", aMapLocation.getCity());
	            CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_a", aMapLocation.getDistrict());
	            CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_latidue", (float)aMapLocation.getLatitude());
	            CyroroSharedPreHelper.getInstance().setValue_apply("home_loc_longitude", (float)aMapLocation.getLongitude());
	        } else { 
	        	ToastHelper.showShort("您还没有打开定位服务");
	        }
	}

	/**
	 * The plain Location callbacks only show a toast.
	 */
	@Override
	public void onLocationChanged(Location location) {
		ToastHelper.showShort("onLocationChanged");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		ToastHelper.showShort("onStatusChanged");
	}

	@Override
	public void onProviderEnabled(String provider) {
		ToastHelper.showShort("onProviderEnabled");
	}

	@Override
	public void onProviderDisabled(String provider) {
		ToastHelper.showShort("onProviderDisabled");
	}

	/**
	 * Acts only on status 1: flags the order list refresh when the caller asked, notifies the
	 * server of the trade result with no context and a bare handler, and opens the done screen
	 * with the server total.
	 */
	@Override
	public void payDoneStatusReturn(int payType, int payDoneStatus) {
		if(payDoneStatus == 1)
		{
			if(mNeedRereshOrderList)
			{
				XMDDContext.getInstance().setmNeedRereshOderlist(true);
			}
			
			HTTPServer.UserOrderResultNotify(null, 2, mTradeNo, new JsonSignRspHandler());
			
			UIHelper.showNewWashBusinessPayDoneActivity(BusinessNewOrderPayActivity.this,
						mTotal,
						mTradeOrderid,
						mTradeShopName,
						mTradeServicName,
						mShopEntity.getPicsFirst());
		}
	}
}
