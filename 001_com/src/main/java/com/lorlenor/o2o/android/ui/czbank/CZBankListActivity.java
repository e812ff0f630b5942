/*
 * Shows the user's bound bank cards as a list of card rows under an auto-cycling promotion slider,
 * and either hands a chosen card back to the caller or opens the card's details. On create it
 * draws the slider from the ad response cached in shared preferences, then requests the card list
 * and fresh ads. Successful responses replace mDatas and the cached ads, and each redraw rebuilds
 * every row from mDatas. Child screens report back through onActivityResult, which reloads the
 * list after a bind or drops one card after an unbind. mIsFromPay, read from the launch extras
 * first, decides whether tapping a row selects the card or opens its details.
 */
package com.lorlenor.o2o.android.ui.czbank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.BankCardListEntity;
import com.lorlenor.o2o.android.entity.PromotionEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.SystemPromotionGetRsp;
import com.lorlenor.o2o.android.httprsp.UserBankCardGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.utils.XMDDCmdUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

/**
 * 银行卡列表
 */
public class CZBankListActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener{
	
	/**
	 * Cards from the last successful list request, or null until one succeeds. Each row's tag is
	 * its position in this list, so the rows must be rebuilt whenever the list changes.
	 */
	private ArrayList<BankCardListEntity> mDatas=null;
	private LinearLayout mCardListLayout;
	private SliderLayout mSliderLayout;
	/**
	 * True when the launch extras carry isfrompay. Tapping a card then selects it for the caller
	 * instead of opening its details.
	 */
	private boolean mIsFromPay=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view or listener exists, so mIsFromPay is already set when the first
		// click can arrive.
		getExtrasData();
		setContentView(R.layout.activity_czbank_list);
		initTitle();
		
		// Draws the cached ads at once so the slider is not blank while the request runs. It must
		// come after initTitle, which looks up mSliderLayout.
		updateImageSlider(getAdDatasFromCache());
		
		getCardListDatas();
		getAdDatas();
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1014 carries either isbind=true after a bind, which triggers a full reload, or
		// the unbound card id under data, which is removed locally without a request.
		if(requestCode==1014){//刷新
			if(data!=null){
				if(data.getBooleanExtra("isbind", false)){
					getCardListDatas();
					if(mIsFromPay){
						//通知选择银行卡页面刷新
						CyroroSharedPreHelper.getInstance().setValue_apply("need_refesh_resouce", true);
					}
				}
				else{
					int cardid=data.getIntExtra("data", -1);
					// -1 is the default when no id came back, so nothing is removed.
					if(cardid!=-1){
						//解绑成功
						delUnBindCardData(cardid);
					}
				}
			}
		}
	}
	/**
	 * 从传递过来的数据
	 */
	private void getExtrasData(){
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			mIsFromPay=bundle.getBoolean("isfrompay", false);
		}
	}
	
	/**
	 * Fallback slider with one built-in default image, whose ad_index of 1 matches the first
	 * server slide. Cycling is stopped and old slides are cleared first, so repeated calls do not
	 * stack slides.
	 */
	private void setImageSlider(){
		mSliderLayout.stopAutoCycle();
		mSliderLayout.removeAllSliders();
		
		int i=0;
		while(i<1){
			DefaultSliderView textSliderView = new DefaultSliderView(this);
			textSliderView
					.description("http://www.carwash-app.example/")
					.image(R.drawable.ic_default_ad)
					.setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
					.setOnSliderClickListener(this).bundle(new Bundle()).getBundle().putInt("ad_index", 1);
			mSliderLayout.addSlider(textSliderView);
			i++;
		}
		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
		mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mSliderLayout.setCustomAnimation(new DescriptionAnimation());
		mSliderLayout.setDuration(4000);
		// This replaces the Accordion transformer set above, so slides use the Default transition.
		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
		mSliderLayout.startAutoCycle();
	}
	/**
	 * 更新图片转盘
	 */
	private void updateImageSlider(SystemPromotionGetRsp rsp){
		// A response is used only if it is non-null, successful and has at least one promotion.
		// Anything else, including a null cache read, falls through to the default slide.
		if(rsp!=null&&rsp.isSuccess()&&(rsp.getPromotions()!=null&&rsp.getPromotions().size()>0)){
			// Sorts in place by weight, highest first, before caching, so the cache also holds the
			// sorted order. For example, weights 5, 20, 10 become 20, 10, 5.
			Collections.sort(rsp.getPromotions(), new Comparator<PromotionEntity>() {
				@Override
				public int compare(PromotionEntity lhs, PromotionEntity rhs) {
					return rhs.getWeight()-lhs.getWeight();
				}
			});
			//更新缓存数据
			cacheAdDatas(rsp);
			//更新UI
			mSliderLayout.stopAutoCycle();
			mSliderLayout.removeAllSliders();
			// ad_index is 1-based and follows the sorted order.
			int i=1;
			for(PromotionEntity temp:rsp.getPromotions()){
				DefaultSliderView textSliderView = new DefaultSliderView(this);
				// The link is stored as the slide's description, which onSliderClick later passes
				// to XMDDCmdUtils.handleProtocol.
				textSliderView
						.description(temp.getLink())
						.image(TextUtils.isEmpty(temp.getPic())?"android.resource://" + getPackageName() + "/" + R.drawable.ic_default_ad:temp.getPic())
						.setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
						.setOnSliderClickListener(this).bundle(new Bundle()).getBundle().putInt("ad_index", i);
				mSliderLayout.addSlider(textSliderView);
				i++;
			}
			
			mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
			mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			mSliderLayout.setCustomAnimation(new DescriptionAnimation());
			mSliderLayout.setDuration(4000);
			mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
			mSliderLayout.startAutoCycle();
		}
		else{
			//无数据,加载默认，防止走的是缓存数据为null
			setImageSlider();
		}
	}
	
	private void initTitle(){
		// 返回按钮
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back counts as no new selection, so the caller receives czbbankcardselect=false.
				finishSelectCardSuccess(false);
			}
		});
		((TextView) findViewById(R.id.top_title)).setText("银行卡");
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		
		mSliderLayout=(SliderLayout)findViewById(R.id.czbank_silder);
		mCardListLayout=(LinearLayout)findViewById(R.id.czb_bank_cardlist_ll);
		
		
		findViewById(R.id.czbank_addcard_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CZBankListActivity.this, "rp314-3");
				// Opens the bind screen for a new card, with request code 1011 and no card entity.
				UIHelper.showBindCZBCardActivity(CZBankListActivity.this, 1011, null);
			}
		});
	}
	/**
	 * 为Cell添加监听器
	 */
	private void setBankCardListener(View view,int index){
		// The list position goes into the view's tag and is read back on click, so one listener
		// body serves every row.
		view.findViewById(R.id.bank_card_item_rl).setTag(index);
		view.findViewById(R.id.bank_card_item_rl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CZBankListActivity.this, "rp314-2");
				int index=(Integer) v.getTag();
				// Ignores a tag that no longer points inside mDatas.
				if(mDatas==null||!(mDatas.size()>index)){
					return;
				}
				if(mIsFromPay){
					//去刷新优惠券
					if(mDatas.get(index).getBid()==XMDDContext.getInstance().getmUserInfo().getSelectBankCardID()){
						//未更改银行卡
						finishSelectCardSuccess(false);
					}else{
						// A different card sets the coupon-refresh flag and records its list
						// position as the selection, then returns true to the caller.
						CyroroSharedPreHelper.getInstance().setValue_apply("need_refresh_coupon", true);
						XMDDContext.getInstance().getmUserInfo().setmBankListsSelect(index);
						finishSelectCardSuccess(true);
					}
				}
				else{
					BankCardListEntity entity=mDatas.get(index);
					UIHelper.showCardDetailActivity(CZBankListActivity.this, entity);
				}
			}
		});
	}
	/**
	 * 选中银行卡成功，销毁该页面
	 */
	private void finishSelectCardSuccess(boolean isSelected){
		// The result is always RESULT_OK. The boolean extra tells the caller whether the selection
		// changed.
		Intent intent=new Intent();
		intent.putExtra("czbbankcardselect", isSelected);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 更新银行卡界面
	 */
	private void updateBankCardUI(View view,int index){
		((TextView) view.findViewById(R.id.bank_card_no_tv)).setText(StringUtils
				.separateBankCardNumber(mDatas.get(index).getBindCardNo()));
		// Every row uses the same background image, whatever the card.
		CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837614", (ImageView)view.findViewById(R.id.bank_bg_img));
	}
	/**
	 * 已解绑银行卡
	 */
	private void delUnBindCardData(int bindid) {
		// Removes only the first card with a matching bid. The break right after the removal stops
		// the loop from iterating the list it just changed. The list is redrawn even when nothing
		// matched or mDatas is null.
		if (mDatas != null) {
			for (BankCardListEntity entity : mDatas) {
				if (entity.getBid() == bindid) {
					mDatas.remove(entity);
					break;
				}
			}
		}
		updateCzbankListUI();
	}
	
	/**
	 * 更新界面
	 */
	private void updateCzbankListUI(){
		// Missing or empty data clears the rows and hides the container while keeping its space.
		if(mDatas==null||mDatas.size()==0){
			mCardListLayout.removeAllViews();
			mCardListLayout.setVisibility(View.INVISIBLE);
		}else{
			mCardListLayout.removeAllViews();
			mCardListLayout.setVisibility(View.VISIBLE);
			// Each row is 112dp high and the screen width minus 24dp wide. For example, on a
			// 1080px screen at density 3 the row is 336px high and 1080-72 = 1008px wide.
			int Vheight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getResources().getDisplayMetrics());
			int VWidth=(int)(getResources().getDisplayMetrics().widthPixels-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
			LinearLayout.LayoutParams params=null;
			for(int i=0;i<mDatas.size();i++){
				// Rows are inflated without a parent, so the LayoutParams set next decide their
				// size.
				View view=LayoutInflater.from(this).inflate(R.layout.view_bankcard_item, null);
				params=new LinearLayout.LayoutParams(VWidth, Vheight);
				view.setLayoutParams(params);
				updateBankCardUI(view,i);
				setBankCardListener(view, i);
				mCardListLayout.addView(view);
			}
		}
	}
	
	/**
	 * 获取银行卡信息
	 */
	private void getCardListDatas(){
		// Both callbacks dismiss this HUD and then redraw the list.
		showHUD();
		HTTPServer.UserBankcardGet(this, new JsonSignRspHandler(){
			@Override
			public void onSignSuccess(int statusCode,
					Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				UserBankCardGetRsp rsp=(UserBankCardGetRsp)response;
				// Only a successful response replaces mDatas and the card list in the shared user
				// info. On failure the old mDatas is drawn again.
				if(rsp.isSuccess()){
					XMDDContext.getInstance().getmUserInfo().setmBankLists(rsp.getBankcardlist());
					CZBankListActivity.this.mDatas=rsp.getBankcardlist();
				}
				
				dismissHUD();
				updateCzbankListUI();
			}
			@Override
			public void onSignFailure(int statusCode, Header[] headers,
					Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
				updateCzbankListUI();
			}
			
		});
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		MobclickAgent.onEvent(this, "rp314-1");
		XMDDCmdUtils.handleProtocol(this, slider.getDescription());
	}
	
	
	/**
	 * 3:银行卡首页广告 
	 */
	private void getAdDatas(){
		// Type 3 asks for bank-card page promotions, passing the location values saved under
		// home_loc_p, home_loc_c and home_loc_a.
		HTTPServer.SystemPromotionGete(3,CyroroSharedPreHelper.getInstance().getStringValue("home_loc_p"),  CyroroSharedPreHelper.getInstance().getStringValue("home_loc_c"),  CyroroSharedPreHelper.getInstance().getStringValue("home_loc_a"),
				new JsonSignRspHandler() {
					@Override
					public void onSignSuccess(int statusCode, Header[] headers,
							BaseSignRsp response) {
						super.onSignSuccess(statusCode, headers, response);
						SystemPromotionGetRsp rsp = (SystemPromotionGetRsp) response;
						updateImageSlider(rsp);
					}

					@Override
					public void onSignFailure(int statusCode, Header[] headers,
							Throwable throwable) {
						// On failure the slider keeps what the cache or the default drew.
						super.onSignFailure(statusCode, headers, throwable);
					}
				});
	}
	
	//缓存广告图片
	private void cacheAdDatas(SystemPromotionGetRsp rsp){
		// The whole response is serialized, so the next launch gets back the success flag and the
		// weight-sorted promotions that updateImageSlider checks.
		Gson gson=new Gson();
		CyroroSharedPreHelper.getInstance().setValue_apply("bank_ad_keys", gson.toJson(rsp));
	}
	//从缓存读取广告图片
	private SystemPromotionGetRsp getAdDatasFromCache(){
		Gson gson=new Gson();
		// A null result, which Gson gives for null input, sends updateImageSlider to the default
		// slide.
		return gson.fromJson(CyroroSharedPreHelper.getInstance().getStringValue("bank_ad_keys"), SystemPromotionGetRsp.class);
	}
}
