/*
 * Runs one screen in two modes, chosen by the integer extra "BindOrUnBindCard": 1011 binds a bank
 * card from card number, reserved phone and SMS code, and 1012 unbinds the card parsed from the
 * "datas" JSON extra using only an SMS code. Both modes share one resend countdown kept in
 * XMDDApplication, so it survives leaving and reopening the screen, and a Handler loop redraws the
 * resend button from it every 500 ms. Requests go through HTTPServer with JsonSignRspHandler
 * callbacks. On success a dialog confirms, and dismissing it returns RESULT_OK with "isbind" and,
 * when unbinding, the card id.
 */
package com.lorlenor.o2o.android.ui.czbank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.BankCardListEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.CircleDoneSuccessView;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 绑定/解绑银行卡
 */

public class BindCZBCardActivity extends BaseActivity {

	private TextView mAgreementTv;
	private CheckBox mBox;

	private TextView mCardNumTv;
	private TextView mPhoneNumTv;

	private TextView mVodeTv;
	private TextView mBindCardNextTv;
	private TextView mGetVcode;

	// 1011 绑定，1012 解绑
	private int bindOrUnBindCard;

	private EditText mCardNumEt;
	private EditText mPhoneNumEt;
	private EditText mVcodeEt;

	private LinearLayout mBindCardHintLL;

	/**
	 * Card being unbound; getExtraData replaces this default with the entity parsed from the
	 * launching intent.
	 */
	private BankCardListEntity entity = new BankCardListEntity();

	/**
	 * Starts true, so the agreement counts as accepted until the checkbox listener reports it
	 * unchecked.
	 */
	private boolean mAgreeFlag = true;

	private Handler handler = new Handler();

	/**
	 * Reposts itself every 500 ms while the screen is resumed and redraws the countdown from the
	 * shared timer; onPause removes it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			updateTimerUI();
			// The loop keeps running after the countdown reaches zero, and updateTimerUI just
			// keeps the button enabled then.
			handler.postDelayed(runnable, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_czb_card);
		getExtraData();
		// Defaults to 0, for which neither mode's branch in initTitle or initView runs, so the
		// submit and resend buttons get no listeners.
		bindOrUnBindCard = getIntent().getIntExtra("BindOrUnBindCard", 0);
		initTitle(bindOrUnBindCard);
		initView();
		setOnClickListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the countdown display if a timer started earlier, on this or another launch, is
		// still running.
		checkStartTiming();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the redraw loop so it does not keep posting while the screen is hidden; the shared
		// timer itself keeps counting.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads the card as JSON from the "datas" string extra; without extras the default empty
	 * entity stays.
	 */
	private void getExtraData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			Gson gson = new Gson();
			String str = bundle.getString("datas");
			entity = gson.fromJson(str, BankCardListEntity.class);
		}
	}

	private void initTitle(int bindOrUnBindCard) {
		if (bindOrUnBindCard == 1011) {
			((TextView) findViewById(R.id.top_title)).setText("绑定银行卡");
		}

		if (bindOrUnBindCard == 1012) {
			((TextView) findViewById(R.id.top_title)).setText("银行卡解绑");
		}

		findViewById(R.id.top_other).setVisibility(View.GONE);
		findViewById(R.id.top_ll).setVisibility(View.GONE);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {

		mAgreementTv = (TextView) findViewById(R.id.czbbank_tv_1);
		mBox = (CheckBox) findViewById(R.id.czbbank_cb);
		mBindCardNextTv = (TextView) findViewById(R.id.bind_card_next);

		mCardNumEt = (EditText) findViewById(R.id.czb_bank_card_number_et);
		mPhoneNumEt = (EditText) findViewById(R.id.phone_number);
		mVcodeEt = (EditText) findViewById(R.id.vcode_et);

		mGetVcode = (TextView) findViewById(R.id.get_vcode);

		// Bind mode shows the agreement row, logs an analytics event on each field focus change,
		// and prefills the phone for a logged-in user.
		if (bindOrUnBindCard == 1011) {
			findViewById(R.id.czb_bank_register_ll).setVisibility(View.VISIBLE);
			umengClick();

			if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
				mPhoneNumEt
						.setText(XMDDContext.getInstance().getmUserInfo().getmPhone());
			}
			mGetVcode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(BindCZBCardActivity.this, "rp313-3");
					// checkEmpty returns true when a field is missing, so the code is requested
					// only when card number and phone are both filled.
					if (!checkEmpty()) {
						getVcodeForBindCZBCard();
					}
				}
			});

			mBindCardNextTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(BindCZBCardActivity.this, "rp313-5");
					if (!checkEmpty()) {
						if (TextUtils.isEmpty(mVcodeEt.getText().toString())) {
							ToastHelper.showShort("请输入手机验证码");
						} else if(bindOrUnBindCard == 1011&&!mAgreeFlag){
							ToastHelper.showShort("请选择同意《服务协议》");
						}else{
							bindBankCard();
						}
					}
				}
			});
		}

		// Unbind mode hides card, code and label views and reuses mPhoneNumEt as the only input,
		// the SMS code field, which is why its hint changes below.
		if (bindOrUnBindCard == 1012) {

			findViewById(R.id.czb_bank_register_ll).setVisibility(View.GONE);
			mCardNumEt.setVisibility(View.GONE);

			mPhoneNumTv = (TextView) findViewById(R.id.phone_number_tv);
			mPhoneNumTv.setVisibility(View.GONE);

			mVodeTv = (TextView) findViewById(R.id.vcode_tv);
			mVodeTv.setVisibility(View.GONE);
			mVcodeEt.setVisibility(View.GONE);

			mPhoneNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					MobclickAgent.onEvent(BindCZBCardActivity.this, "rp326-1");
				}
			});

			if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
				mCardNumTv = (TextView) findViewById(R.id.card_number_tv);
				String phone = XMDDContext.getInstance().getmUserInfo().getmPhone();
				// The masked message is built only for an 11-character phone; any other value
				// shows a dash in its place.
				if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
					SpannableString unBindInfo = new SpannableString(
							"已发送验证码至" + StringUtils.hidePhoneMidForNumber(phone) + "，请输入验证码解绑~");
					// "已发送验证码至" has 7 characters, so the span from 7 to 18 colours 11 characters
					// starting where the phone begins; it lines up only if the masked phone keeps
					// all 11 characters.
					unBindInfo.setSpan(
							new ForegroundColorSpan(getResources().getColor(R.color.common_green)), 7,
							18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mCardNumTv.setText(unBindInfo);
				} else {
					mCardNumTv.setText("已发送验证码至-，请输入验证码解绑~");
				}
			}

			// Sends the unbind code automatically on opening, but not while an earlier countdown
			// is still running, so reopening does not resend early.
			if (!XMDDApplication.getInstance().ismIsTimeing()) {
				getVcodeForBindCZBCard();
			}

			mGetVcode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(BindCZBCardActivity.this, "rp326-2");
					getVcodeForBindCZBCard();
				}
			});

			mPhoneNumEt.setHint("请输入手机验证码");
			mBindCardNextTv.setText("确定解绑");
			mBindCardNextTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(BindCZBCardActivity.this, "rp326-3");
					// The text checked here is the SMS code typed into the reused phone field, and
					// unBindBankCard sends it as the code.
					if (TextUtils.isEmpty(mPhoneNumEt.getText().toString())) {
						ToastHelper.showShort("请输入验证码");
					} else {
						unBindBankCard();
					}
				}
			});
		}

	}

	private void setOnClickListener() {
		// Keeps mAgreeFlag in step with the checkbox; the bind button and the bind-mode code
		// request both read it.
		mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mAgreeFlag = isChecked;
			}
		});

		mAgreementTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转服务条款
				hideSoftKeyBoard();
				UIHelper.showWebActivity(BindCZBCardActivity.this, "http://www.carservice.example/apphtml/license-czb.html");
			}
		});

	}

	private void umengClick() {
		mCardNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				MobclickAgent.onEvent(BindCZBCardActivity.this, "rp313-1");
			}
		});

		mPhoneNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				MobclickAgent.onEvent(BindCZBCardActivity.this, "rp313-2");
			}
		});

		mVcodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				MobclickAgent.onEvent(BindCZBCardActivity.this, "rp313-4");
			}
		});
	}

	/**
	 * Returns true and shows one toast for the first empty field, card number before phone;
	 * returns false when both are filled.
	 */
	private boolean checkEmpty() {
		boolean flag = false;
		if (TextUtils.isEmpty(mCardNumEt.getText().toString())) {
			flag = true;
			ToastHelper.showShort("请输入银行卡号");
		} else if (TextUtils.isEmpty(mPhoneNumEt.getText().toString())) {
			flag = true;
			ToastHelper.showShort("请输入预留手机号");
		}
		return flag;
	}

	/**
	 * 更新计时器
	 **/
	private void updateTimerUI() {
		// Remaining seconds from the shared timer; at 0 the button is enabled again with its
		// default label.
		int restTime = XMDDApplication.getInstance().getmTimer();
		if (restTime == 0) {
			mGetVcode.setEnabled(true);
			mGetVcode.setText("获取验证码");
		} else {
			// Pads to two digits, so 7 seconds left shows "剩余07秒" and 12 shows "剩余12秒".
			if (restTime < 10) {
				mGetVcode.setText("剩余0" + restTime + "秒");
			} else {
				mGetVcode.setText("剩余" + restTime + "秒");
			}
		}
	}

	/**
	 * Only a running timer restarts the loop and disables the button; otherwise the button keeps
	 * its enabled state.
	 */
	private void checkStartTiming() {
		if (XMDDApplication.getInstance().ismIsTimeing()) {
			handler.postDelayed(runnable, 500);
			mGetVcode.setEnabled(false);
			updateTimerUI();
		}
	}

	// 获取绑定或解绑验证码
	private void getVcodeForBindCZBCard() {
		// In bind mode no code is sent while the agreement is unchecked; unbind mode never checks
		// the flag.
		if (bindOrUnBindCard == 1011 && !mAgreeFlag) {
			ToastHelper.showShort("请选择同意《服务协议》");
		} else {
			// The timer starts and the button is disabled before the request returns, so repeated
			// taps cannot send a second request; failure branches in getVcode stop the timer
			// again.
			XMDDApplication.getInstance().startTimer();
			handler.postDelayed(runnable, 500);
			mGetVcode.setEnabled(false);
			updateTimerUI();
			if (bindOrUnBindCard == 1011) {
				getVcode();
			}
			if (bindOrUnBindCard == 1012) {
				getUnBindVcode();
			}
		}
	}

	/**
	 * Requests a bind code for the typed card and phone; on success it hides the bind-card hint
	 * row.
	 */
	private void getVcode() {

		HTTPServer.UserCzbCodeGet(BindCZBCardActivity.this,
				mCardNumEt.getText().toString(), mPhoneNumEt.getText().toString(),
				new JsonSignRspHandler() {
					@Override
					public void onSignSuccess(int statusCode, Header[] headers,
											  BaseSignRsp response) {
						super.onSignSuccess(statusCode, headers, response);
						if (response.isSuccess()) {
							((LinearLayout) findViewById(R.id.bind_card_hint))
									.setVisibility(View.GONE);
							ToastHelper.showShort("验证码已发送成功");
						} else {
							// Result 616102 stops the countdown and opens the repeat-bind dialog;
							// 616103 shows the hint row and leaves the countdown running; any
							// other failure stops the countdown and toasts the server error.
							if (response.getmRC() == 616102) {
								XMDDApplication.getInstance().stopTimer();
								updateTimerUI();
								showRepeatBind();
							} else if (response.getmRC() == 616103) {
								((LinearLayout) findViewById(R.id.bind_card_hint))
										.setVisibility(View.VISIBLE);
							} else {
								XMDDApplication.getInstance().stopTimer();
								updateTimerUI();
								ToastHelper.showShort(response.getError());
							}
						}
					}

					// A transport failure only reaches the base handler, so the countdown keeps
					// running and the resend button stays disabled until it ends.
					@Override
					public void onSignFailure(int statusCode, Header[] headers,
											  Throwable throwable) {
						super.onSignFailure(statusCode, headers, throwable);
					}
				});
	}

	/**
	 * The unbind code request sends no card or phone; on failure it replaces the sent message with
	 * a retry prompt, but the countdown still runs.
	 */
	private void getUnBindVcode() {

		HTTPServer.VcodeUnbindGet(BindCZBCardActivity.this,
				new JsonSignRspHandler() {
					@Override
					public void onSignSuccess(int statusCode, Header[] headers,
											  BaseSignRsp response) {
						super.onSignSuccess(statusCode, headers, response);
						if (!response.isSuccess()) {
							ToastHelper.showShort(response.getError());
							mCardNumTv.setText("验证码发送失败，请重新获取");
						}
					}

					@Override
					public void onSignFailure(int statusCode, Header[] headers,
											  Throwable throwable) {
						super.onSignFailure(statusCode, headers, throwable);
						mCardNumTv.setText("验证码发送失败，请重新获取");
					}
				});
	}

	// 绑定银行卡
	private void bindBankCard() {
		// The progress HUD is dismissed in both callbacks, success or failure, so it cannot stay
		// on screen after a reply.
		showHUD();

		HTTPServer.UserBankcardBind(BindCZBCardActivity.this,
				mCardNumEt.getText().toString(), mPhoneNumEt.getText().toString(),
				mVcodeEt.getText().toString(),

				new JsonSignRspHandler() {
					@Override
					public void onSignSuccess(int statusCode, Header[] headers,
											  BaseSignRsp response) {
						super.onSignSuccess(statusCode, headers, response);
						if (response.isSuccess()) {

							// Stops the shared countdown after a successful bind so the resend
							// button is free on the next visit.
							XMDDApplication.getInstance().stopTimer();
							showBindSuccess();
						} else {
							ToastHelper.showShort(response.getError());
						}
						dismissHUD();
					}

					@Override
					public void onSignFailure(int statusCode, Header[] headers,
											  Throwable throwable) {
						super.onSignFailure(statusCode, headers, throwable);
						dismissHUD();
					}
				});
	}

	// 银行卡解绑
	private void unBindBankCard() {
		// Sends the code from the reused phone field and the card id as a string; no HUD is shown
		// for this request.
		HTTPServer.UserBankcardUnbind(BindCZBCardActivity.this,
				mPhoneNumEt.getText().toString(), entity.getBid() + "",
				new JsonSignRspHandler() {
					@Override
					public void onSignSuccess(int statusCode, Header[] headers,
											  BaseSignRsp response) {
						super.onSignSuccess(statusCode, headers, response);
						if (response.isSuccess()) {
							showBindSuccess();
						} else {
							ToastHelper.showShort(response.getError());
						}
					}

					@Override
					public void onSignFailure(int statusCode, Header[] headers,
											  Throwable throwable) {
						super.onSignFailure(statusCode, headers, throwable);
					}
				});
	}

	/**
	 * Puts "isbind" in the result, and adds the card id as "data" only when unbinding; the bind
	 * path passes -1, which is never stored.
	 */
	private void finishSuccessBindOrUnbind(boolean isBind, int cardid) {
		Intent _result = new Intent();
		_result.putExtra("isbind", isBind);
		if (!isBind) {
			_result.putExtra("data", cardid);
		}
		setResult(Activity.RESULT_OK, _result);
		finish();
	}

	/**
	 * Shared by both modes: shows a non-cancelable dialog with the hook animation, and only its
	 * button closes the screen.
	 */
	private void showBindSuccess() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = builder.create();
		// Not cancelable, so back or an outside tap cannot dismiss it without setting the activity
		// result.
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.popupwindow_bind_card);

		CircleDoneSuccessView imgHook = (CircleDoneSuccessView) window
				.findViewById(R.id.bind_img_suc);
		imgHook.startHookAnimator();

		if (bindOrUnBindCard == 1011) {

			window.findViewById(R.id.bind_success_tv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(BindCZBCardActivity.this, "rp313-6");
							alertDialog.dismiss();
							XMDDApplication.getInstance().initUserCar();
							finishSuccessBindOrUnbind(true, -1);
						}
					});
		}

		// For unbind, the card is removed from the cached user info after finish() is called;
		// finish only schedules closing, so that line still runs.
		if (bindOrUnBindCard == 1012) {
			((TextView) window.findViewById(R.id.pop_info_tv)).setText("解绑成功!");
			window.findViewById(R.id.bind_success_tv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(BindCZBCardActivity.this, "rp326-4");
							alertDialog.dismiss();
							finishSuccessBindOrUnbind(false, entity.getBid());
							XMDDContext
									.getInstance()
									.getmUserInfo()
									.removeUnbindCard(entity.getBid());
						}
					});
		}
	}

	/**
	 * Shown when the bind code request returns 616102; the dialog's layout is changed only in bind
	 * mode.
	 */
	private void showRepeatBind() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.popupwindow_bind_card);
		TextView textInfo = (TextView) window.findViewById(R.id.pop_info_tv);
		// Hides the success image and text, shows the repeat notice and turns the button into a
		// plain confirm that only dismisses the dialog and leaves the screen open.
		if (bindOrUnBindCard == 1011) {
			window.findViewById(R.id.bind_img_suc).setVisibility(View.GONE);
			window.findViewById(R.id.pop_info_tv).setVisibility(View.GONE);
			window.findViewById(R.id.pop_info_repeat_tv).setVisibility(View.VISIBLE);
			((TextView) window.findViewById(R.id.bind_success_tv))
					.setTextColor(getResources().getColor(R.color.common_blue));
			((TextView) window.findViewById(R.id.bind_success_tv)).setText("确定");
			window.findViewById(R.id.bind_success_tv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
		}

	}

}
