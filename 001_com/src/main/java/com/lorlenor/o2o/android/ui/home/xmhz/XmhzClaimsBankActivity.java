/*
 * Lets the user enter, or confirm an already known, bank card number for a claim, then submits it.
 * readExtras loads the claim id, card number, card name and tip from saved state or the launching
 * intent, and onSaveInstanceState writes back the same keys so a recreated screen keeps them. When
 * a card number is already known, it is shown split into groups and the input box is disabled. A
 * submit tap validates the number and asks for confirmation in a dialog, and submitCardNumber
 * sends the number with the claim id through HttpRequest.submitClaimInfo.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlenor.o2o.android.http.HttpRequest;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * 银行卡号提交页面
 */
public class XmhzClaimsBankActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Also serves as the bundle key for the claim id, in both the intent extras and the saved
	 * state.
	 */
	public static final String TAG = XmhzClaimsBankActivity.class.getSimpleName();

	String cardNumber;
	private String cardName;
	private String cardTip;
	private long claimId;
	
	EditText cardNumberET;
	View bankCardTextLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readExtras(savedInstanceState);
		// readExtras calls finish() when no bundle is available, so the layout is only built when
		// there is data to show.
		if (!isFinishing()) {
			setContentView(R.layout.activity_xmhz_claims_bank);

			setupTopBar();
			initViews();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must stay identical to the ones readExtras reads, or a recreated screen loses
		// its values.
		outState.putLong(TAG, claimId);
		outState.putString("card_number", cardNumber);
		outState.putString("card_name", cardName);
		outState.putString("card_tip", cardTip);
	}

	private void readExtras(Bundle savedInstanceState) {
		Bundle bundle = savedInstanceState;
		// Saved state takes priority, so values restored after recreation win over the original
		// intent extras.
		if (bundle == null) {
			bundle = getIntent().getExtras();
		}

		if (bundle != null) {
			// getLong returns 0 when the key is absent, so a bundle without an id still goes ahead
			// with claim id 0.
			claimId = bundle.getLong(TAG);
			cardNumber = bundle.getString("card_number");
			cardName = bundle.getString("card_name");
			cardTip = bundle.getString("card_tip");
		} else {
			ToastUtils.show(R.string.get_extra_fail);
			finish();
		}
	}
	
	private void setupTopBar() {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("收款卡号");
		findViewById(R.id.top_back).setOnClickListener(new BankBackClickListener(this));
	}
	
	private void initViews() {
		((TextView) findViewById(R.id.xmhz_bank_card_name)).setText(cardName);
		((TextView) findViewById(R.id.xmhz_claims_tips)).setText(cardTip);
        
        cardNumberET = (EditText) findViewById(R.id.xmhz_bank_card_number);
        bankCardTextLayout = findViewById(R.id.bank_card_text_layout);
        
        ImageButton clearBtn = (ImageButton) findViewById(R.id.clear_text_btn);
        clearBtn.setImageDrawable(new IconicsDrawable(this)
        		.icon(XMDDIcon.Icon.xmd_clear)
        		.color(0xFFE3E3E3)
        		.sizeDp(18));
        clearBtn.setOnClickListener(new ClearTextClickListener(this));
        
        // The card-number input formatting is attached to the box before the known number decides
        // whether it is enabled.
        StringUtils.formatCardNumberInput(cardNumberET);
        
        findViewById(R.id.xmhz_claims_submit).setOnClickListener(this);
        
        if (!StringUtils.isEmpty(cardNumber)) {
        	((TextView) findViewById(R.id.bank_card_tv)).setText(StringUtils.separateBankCardNumber(cardNumber));
            
            // A known number is shown read-only in the separate text layout, and the box is
            // disabled so validateCardNumber keeps that number.
            cardNumberET.setEnabled(false);
            bankCardTextLayout.setVisibility(View.VISIBLE);
        } else {
	        cardNumberET.setEnabled(true);
	        bankCardTextLayout.setVisibility(View.GONE);
        }
	}

	@Override
	public void onClick(View view) {
		if (validateCardNumber()) {
			EventTracker.onEvent(this, "0041");

			new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
				.setIcon(R.drawable.alert_tips_icon)
				.setTitle(R.string.tips)
				.setMessage("请仔细核对您的银行卡号码是否输入有误")
				.setPositiveButton("确认无误", new ConfirmClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this))
				.show();
		}
	}

	/**
	 * 验证银行卡号
	 * 
	 * @return true 验证通过，false 不通过
	 */
	private boolean validateCardNumber() {
		// A disabled box means the number came from the extras or saved state, so it is kept
		// rather than replaced by the box's text.
		if (cardNumberET.isEnabled())
			cardNumber = cardNumberET.getText().toString().trim();

		// An empty number shakes the input box and shows a toast, and the confirmation dialog is
		// not opened.
		if (StringUtils.isEmpty(cardNumber)) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.shake);
			cardNumberET.startAnimation(shakeAnimation);
			ToastUtils.show("请输入借记卡卡号");
			return false;
		}
		return true;
	}

	/**
	 * 提交银行卡号
	 */
	final void submitCardNumber() {
		// The loading dialog goes up first, so it is on screen while the request is in flight; the
		// request sends type 2 with the card number.
		showLoadingDialog();
		HttpRequest.submitClaimInfo(this, claimId, 2, cardNumber, new SubmitCallback(this));
	}
}
