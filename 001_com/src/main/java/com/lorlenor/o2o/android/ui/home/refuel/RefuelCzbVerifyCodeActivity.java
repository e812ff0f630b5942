/*
 * Shows a payment confirmation screen where the user pays with a stored fuel card after entering
 * an SMS verify code. bindData takes a CzbVerifyParcelable from the Intent extras and fills the
 * card, amount and tip views. The get-code button calls ShopApi.requestPayVerifyCode, and the pay
 * button sends the typed code to ShopApi.createGasOrder; both calls report back through callback
 * objects. The resend countdown's state is read from XMDDApplication rather than held here. While
 * the activity is resumed it posts countdownTask on a 500 ms delay and redraws the button, and it
 * removes that task on pause.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class RefuelCzbVerifyCodeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to createGasOrder with every pay attempt.
	 */
	long orderId;
	/**
	 * When this is non-empty, confirmExit shows a dialog instead of finishing.
	 */
	String orderNo;

	private ImageView companyIcon;
	private TextView cardNumberText;
	TextView getCodeButton;

	private Button payButton;
	private TextView moneyText;
	private TextView typeText;
	EditText verifyCodeInput;

	private TextView tipsText;

	private String totalPrice;

	CzbVerifyParcelable verifyInfo;
	/**
	 * Passed unchanged as the pay channel argument of createGasOrder.
	 */
	private int payChannel = 7;

	float amountValue = 0f;
	/**
	 * updatePayButton enables the pay button only when both flags are true. Both start false, so
	 * the button begins disabled.
	 */
	boolean inputReady = false;
	boolean formValid = false;

	private String inputVerifyCode;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread, so the posted countdown work can touch views.
	 */
	Handler handler = new Handler();

	/**
	 * The same instance is used for posting and for removeCallbacks, which is what lets onPause
	 * cancel a pending run.
	 */
	private Runnable countdownTask = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refuel_czb_verify_code);
		initTopBar();
		initViews();
	}

	private void initViews() {
		payButton = (Button) findViewById(R.id.pay_btn);
		getCodeButton = (TextView) findViewById(R.id.refuel_get_verify_code_btn);
		tipsText = (TextView) findViewById(R.id.refuel_czb_verify_code_tips);
		verifyCodeInput = (EditText) findViewById(R.id.refuel_verify_code_et);

		companyIcon = (ImageView) findViewById(R.id.refuel_company_icon);
		cardNumberText = (TextView) findViewById(R.id.record_card_number);
		moneyText = (TextView) findViewById(R.id.record_money);
		typeText = (TextView) findViewById(R.id.record_type);
		typeText.setText("浙商卡充值");

		verifyCodeInput.addTextChangedListener(new VerifyCodeWatcher(this));

		payButton.setEnabled(false);
		payButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		verifyCodeInput.setOnClickListener(this);

		bindData();
	}

	private void initTopBar() {
		TextView tv = (TextView) findViewById(R.id.top_title);
		tv.setText("支付确认");
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
	}

	private void bindData() {
		if (this.getIntent().getExtras() != null) {
			verifyInfo = this.getIntent().getExtras().getParcelable(CzbVerifyParcelable.TAG);
			if(verifyInfo == null) {
				this.finish();
				return;
			}
			totalPrice = this.getIntent().getExtras().getString("extra_total_price");
		}
		payButton.setText(totalPrice);
		tipsText.setText(getString(R.string.refuel_czb_verify_code_tips, verifyInfo.tailNumber));
		Spannable spannable = new SpannableString(tipsText.getText());
		// Colours the characters at offsets 14 through 17 of the formatted tip red. The offsets
		// are fixed, so editing the tips resource text changes which characters turn red. A
		// formatted text shorter than 18 characters makes setSpan throw.
		spannable.setSpan(new ForegroundColorSpan(Color.RED), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipsText.setText(spannable);

		companyIcon.setImageResource(getCompanyIcon(verifyInfo.cardType));
		cardNumberText.setText(StringUtils.separateBankCardNumber(verifyInfo.cardNumber));
		moneyText.setText(getString(R.string.pay_price2, verifyInfo.payAmount));
	}

	private int getCompanyIcon(int cardType) {		
		// Type 2 picks the CNPC icon; any other value, including 1, falls back to the Sinopec
		// icon.
		return cardType==2 ? R.drawable.refuel_cnpc_icon_small : R.drawable.refuel_sinopec_icon_small;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refuel_get_verify_code_btn:
			MobclickAgent.onEvent(this, "rp507-2");
			requestVerifyCode();
			break;
		case R.id.refuel_verify_code_et:
			// Tapping the input only logs an analytics event.
			MobclickAgent.onEvent(this, "rp507-1");
			break;
		case R.id.pay_btn:
			MobclickAgent.onEvent(this, "rp507-3");
			inputVerifyCode = verifyCodeInput.getText().toString();
			if (StringUtils.isEmpty(inputVerifyCode)) {
				ToastUtils.show("请输入验证码");
			} else {
				pay();
			}
			break;
		}
	}

	final void updatePayButton() {
		payButton.setEnabled(inputReady && formValid);
	}

	private void requestVerifyCode() {
		// The button is disabled before the asynchronous request so repeated taps cannot send more
		// requests. Nothing in this method turns it back on.
		getCodeButton.setEnabled(false);
		getCodeButton.setText("正在获取...");
		
		ShopApi.requestPayVerifyCode(this, verifyInfo.cardId, verifyInfo.payAmount, verifyInfo.gid, verifyInfo.bill, new VerifyCodeCallback(this));
	}

	private void pay() {
		showHUD("正在支付，请稍候...", true);
		ShopApi.createGasOrder(this, 
				verifyInfo.gid, 
				verifyInfo.payAmount, 
				payChannel, 
				Integer.parseInt(inputVerifyCode), 
				orderId, 
				false, 
				-1L, 
				new PayCallback(this));
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	// Asks for confirmation before leaving once an order exists
	public void confirmExit() {
		if (!StringUtils.isEmpty(orderNo)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tips);
			builder.setMessage(R.string.refuel_czb_pay_dialog_message);
			builder.setPositiveButton(R.string.refuel_czb_pay_dialog_right, new ExitConfirmListener(this));
			builder.setNegativeButton(R.string.refuel_czb_pay_dialog_left, new ExitCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.show();
		} else {
			// No order exists yet, so the screen closes without asking.
			finish();
		}
	}
	
	final void startCountdown() {
		XMDDApplication.getInstance().startCountdown();
		handler.postDelayed(countdownTask, 500);
		
		// Redraws right away so the button shows the remaining time without waiting for the first
		// delayed run.
		refreshCountdown();
	}

	final void refreshCountdown() {

		// For example, 7 seconds left shows 剩余07秒 and 12 shows 剩余12秒, because single digits get a
		// leading zero. Zero re-enables the button.
		if (XMDDApplication.getInstance().getCountdownSeconds() == 0) {
			getCodeButton.setEnabled(true);
			getCodeButton.setText("获取验证码");
		} else {
			getCodeButton.setEnabled(false);
			if (XMDDApplication.getInstance().getCountdownSeconds() < 10) {
				getCodeButton.setText("剩余0" + XMDDApplication.getInstance().getCountdownSeconds() + "秒");
			} else {
				getCodeButton.setText("剩余" + XMDDApplication.getInstance().getCountdownSeconds() + "秒");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeCountdown();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending task keeps countdown redraws from running while the activity is not
		// visible.
		if (countdownTask != null) {
			handler.removeCallbacks(countdownTask);
		}
	}

	private void resumeCountdown() {
		// The task is reposted only if the application-level countdown is still running, so a
		// countdown that ended while paused leaves the button as it was last drawn.
		if (XMDDApplication.getInstance().isCountdownRunning()) {
			handler.postDelayed(countdownTask, 500);
			
			refreshCountdown();
		}
	}
}
