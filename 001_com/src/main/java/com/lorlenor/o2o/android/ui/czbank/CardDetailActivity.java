/*
 * Shows one bound card, passed in as JSON, with three benefit tiles that each open an explanatory
 * dialog and a top-right menu that offers unbinding. The card is parsed from the launch extras
 * before the views are set up, and the unbind action passes that same card to the bind screen.
 * When the bind screen reports an unbind with request code 1014, the card id is forwarded to this
 * screen's caller as RESULT_OK with isbind=false, and this screen closes.
 */
package com.lorlenor.o2o.android.ui.czbank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.BankCardListEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import melteNo.CyroroImageHelper;

/**
 * 银行卡详情页
 */
public class CardDetailActivity extends BaseActivity {

	/**
	 * Starts as an empty entity. getExtraData replaces it whenever extras exist.
	 */
	private BankCardListEntity entity = new BankCardListEntity();
	private LinearLayout mCardDeatilLL;
	/**
	 * Created on the first menu tap and reused afterwards.
	 */
	private PopupWindow mPopupWindow;
	private TextView mPopUnBind;
	private TextView mPopCancel;
	private ImageView mTopRightIv;
	private LinearLayout mWashCarLL;
	private LinearLayout mRescueLL;
	private LinearLayout mAnnualLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);
		getExtraData();
		initTitle();
		initView();
		initListenter();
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
		// 解绑界面回调
		if (requestCode == 1014 && data != null) {
			// Only unbind results are handled. A bind result leaves this screen open, and a
			// missing id is forwarded as -1.
			if (!data.getBooleanExtra("isbind", false)) {
				finishSuccessUnbind(false, data.getIntExtra("data", -1));
			}
		}
	}

	/**
	 * 完成操作
	 */
	private void finishSuccessUnbind(boolean isBind, int cardid) {
		// Builds the result shape that CZBankListActivity.onActivityResult reads for code 1014:
		// isbind plus, for an unbind, the card id under data.
		Intent intent = new Intent();
		intent.putExtra("isbind", isBind);
		if (!isBind) {
			intent.putExtra("data", cardid);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 获取从cell传来的数据
	 */
	private void getExtraData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			Gson gson = new Gson();
			// Expects the card serialized as JSON under datas. If the key is absent, getString
			// gives null, Gson returns null, and entity becomes null.
			String entityJson = bundle.getString("datas");
			entity = gson.fromJson(entityJson, BankCardListEntity.class);
		}
	}

	/**
	 * 标题栏
	 */
	private void initTitle() {
		((TextView) findViewById(R.id.top_title)).setText("银行卡详情");
		// 返回按钮
		findViewById(R.id.top_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back closes the screen without setting a result.
						finish();
					}
				});
		mTopRightIv = (ImageView) findViewById(R.id.top_other);
		mTopRightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CardDetailActivity.this, "rp315-1");
				showPopupWindow();
			}
		});
	}

	/**
	 * 缺损图
	 */
	private void initView() {
		mCardDeatilLL = (LinearLayout) findViewById(R.id.card_detail_ll);
		mWashCarLL = (LinearLayout) findViewById(R.id.card_detail_wash_car_ll);
		mRescueLL = (LinearLayout) findViewById(R.id.card_detail_rescue_ll);
		mAnnualLL = (LinearLayout) findViewById(R.id.card_detail_annual_ll);

		CyroroImageHelper.getInstance().loadImageWithUrl(
				"drawable://2130837601",
				(ImageView) findViewById(R.id.card_detail_wash_car));

		CyroroImageHelper.getInstance().loadImageWithUrl(
				"drawable://2130837600",
				(ImageView) findViewById(R.id.card_detail_rescue));

		CyroroImageHelper.getInstance().loadImageWithUrl(
				"drawable://2130837597",
				(ImageView) findViewById(R.id.card_detail_annual));

	}

	private void initListenter() {
		mWashCarLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertCardDetailDialog(1);
			}
		});

		mRescueLL.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertCardDetailDialog(2);
			}
		});

		mAnnualLL.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertCardDetailDialog(3);
			}
		});
	}

	/**
	 * 展示弹出窗口
	 */
	private void showPopupWindow() {
		if (mPopupWindow == null) {
			initPopupWindow();
		}
		// Anchored to the bottom of the detail layout. Because the window is MATCH_PARENT both
		// ways, it covers the whole screen.
		mPopupWindow.showAtLocation(mCardDeatilLL, Gravity.BOTTOM, 0, 0);

		// 控制背景透明
		View container = mPopupWindow.getContentView().getRootView();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) container
				.getLayoutParams();
		p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		p.dimAmount = 0.4f;
		wm.updateViewLayout(container, p);
	}

	/**
	 * 弹出解除绑定银行卡popwindow
	 */
	private void initPopupWindow() {
		View view = View.inflate(this, R.layout.pop_unbind_card, null);
		// A tap anywhere on the full-screen content outside the two buttons closes the popup.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
		mPopUnBind = (TextView) view.findViewById(R.id.unbind_card);
		mPopCancel = (TextView) view.findViewById(R.id.unbind_card_cancel);
		mPopUnBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CardDetailActivity.this, "rp315-2");
				// Unbinding opens the bind screen in its unbind mode (1012) for this card.
				UIHelper.showBindCZBCardActivity(CardDetailActivity.this,
						1012, entity);
			}
		});

		mPopCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CardDetailActivity.this, "rp315-3");
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});

		mPopupWindow = new PopupWindow(this);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
		// A non-null background together with focusable and outside-touchable lets outside taps
		// and the back key dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(view);
	}
	
	/**
	 * Builds an empty dialog, shows it, then replaces its window content with the layout for
	 * alertType: 1 is wash car, 2 is rescue, 3 is annual. show() comes first because AlertDialog
	 * installs its own layout when first shown, which would override content set earlier.
	 */
	private void alertCardDetailDialog(int alertType){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		if(alertType == 1){
			window.setContentView(R.layout.alert_card_detail_washcar_dialog);
		} 
		if(alertType == 2){
			window.setContentView(R.layout.alert_card_detail_rescue_dialog);
		} 
		if(alertType ==3){
			window.setContentView(R.layout.alert_card_detail_annual_dialog);
		}
		// 为按钮绑定事件
		window.findViewById(R.id.card_ensure_tv).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	}

}
