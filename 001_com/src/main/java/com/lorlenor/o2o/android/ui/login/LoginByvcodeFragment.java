/*
 * A form for phone and verification-code login, registration or password reset. Each input's text
 * watcher sets a validity flag, and updateLoginBt turns those flags into the enabled state of the
 * submit button. Requesting a code starts a countdown held in XMDDApplication, so it outlives this
 * fragment; a Handler loop re-reads it every 500 ms to update the code button's label and the
 * voice-code link. All network work goes through the LoginActionInter given to setLoginLister, and
 * the click handlers do nothing until that listener is set.
 */
package com.lorlenor.o2o.android.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.http.MD5Utils;
import com.lorlenor.o2o.android.ui.base.BaseJTFragment;
import com.lorlenor.o2o.android.ui.common.JTResource;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class LoginByvcodeFragment extends BaseJTFragment {

	private EditText mPhoneEt, mVcodeEt, mPwdEt;// 用户名，验证码，重置密码

	private TextView mVcodeTv, mVoiceVcodeTv, mAgreementTv, mLoginTv;// 获取验证码，语音验证码，用户协议，登陆按钮

	/**
	 * True only when the phone field holds exactly 11 characters; only the length is checked, not
	 * the digits.
	 */
	private boolean mNumberFlag = false;// 手机号码判断标记
	/**
	 * True only when the code field holds exactly 4 characters.
	 */
	private boolean mVcodeFlag = false;// 验证码判断标记
	/**
	 * True when the password field holds 4 to 32 characters; updateLoginBt only requires it for
	 * types 3 and 4.
	 */
	private boolean mNewPwdFlag = false;// 新密码判断标记
	private boolean mAgreeFlag = true;// 用户协议选择判断标记
	/**
	 * Set once a submit click fails the agreement check; after that, toggling the checkbox also
	 * refreshes the submit button.
	 */
	private boolean mCheckAgreeAga = false;// 用户再次选择同意协议的判断标记

	private CheckBox mBox;

	/**
	 * The static JTResource.LOGIN_TYPE is copied here when the fragment is built, so later changes
	 * to the static value (such as the 5 set by the agreement link) do not change mType.
	 */
	private int mType = JTResource.LOGIN_TYPE;

	private LoginActionInter loginActionInter;

	public LoginByvcodeFragment() {
		mType = JTResource.LOGIN_TYPE;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout mView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_vcode, null);
		initView(mView);
		// Listeners are attached before the phone text is set, so the phone watcher runs on the
		// prefilled number and computes mNumberFlag.
		setOnClickListener();
		mPhoneEt.setText(getBundlePhone());
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the polling loop if an application-wide countdown is still running, then
		// recomputes the button from the current flags.
		checkStartTimer();
		updateLoginBt();
	};

	@Override
	public void onPause() {
		super.onPause();
		// Stops the self-reposting runnable so the label is not polled while the fragment is
		// paused; onResume starts it again.
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView(View view) {
		mPhoneEt = (EditText) view.findViewById(R.id.login_user_et);
		mVcodeEt = (EditText) view.findViewById(R.id.login_vcode_et);
		mVcodeTv = (TextView) view.findViewById(R.id.login_vcodeget_tv);
		mVoiceVcodeTv = (TextView) view.findViewById(R.id.login_vcode_get_voice_tv);
        mVoiceVcodeTv.setVisibility(View.GONE);
		mAgreementTv = (TextView) view.findViewById(R.id.login_tv_2);
		mBox = (CheckBox) view.findViewById(R.id.login_cb);
		mLoginTv = (TextView) view.findViewById(R.id.login_bt);
		mPwdEt = (EditText) view.findViewById(R.id.login_pwd_et);

		// 当类型为2时登陆界面
		if (JTResource.LOGIN_TYPE == 2) {
			view.findViewById(R.id.login_tv_set_pwd).setVisibility(View.GONE);
			view.findViewById(R.id.login_ll_4).setVisibility(View.GONE);
			mLoginTv.setText("登    录");
		}
		// 当类型为3时注册界面
		else if (JTResource.LOGIN_TYPE == 3) {
			view.findViewById(R.id.login_tv_set_pwd).setVisibility(View.GONE);
			view.findViewById(R.id.login_ll_4).setVisibility(View.VISIBLE);
			mLoginTv.setText("注    册");
		}
		// 当类型为4时忘记密码进来的界面
		else if (JTResource.LOGIN_TYPE == 4) {
			view.findViewById(R.id.login_tv_set_pwd).setVisibility(View.VISIBLE);
			view.findViewById(R.id.login_ll_4).setVisibility(View.VISIBLE);
			mLoginTv.setText("登    录");
		}

	}

	/**
	 * 获取电话传递的信息
	 * 
	 * @return
	 */
	private String getBundlePhone() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A number is returned only when it is non-empty and passes mn4_isPhoneNumber;
			// otherwise the field is left without a prefilled number.
			String phone = bundle.getString("data", null);
			if (!TextUtils.isEmpty(phone) && StringUtils.mn4_isPhoneNumber(phone)) {
				return phone;
			}
		}
		return null;
	}

	public void setLoginLister(LoginActionInter actionInter) {
		loginActionInter = actionInter;
	}

	private void setOnClickListener() {
		mVcodeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Analytics event ids are picked by screen type (2, 3 or 4); other types send no
				// event.
				if (mType == 3) {
					MobclickAgent.onEvent(getActivity(), "rp004-2");// 友盟统计：点击获取验证码
				}

				if (mType == 2) {
					MobclickAgent.onEvent(getActivity(), "rp002-2");
				}

				if (mType == 4) {
					MobclickAgent.onEvent(getActivity(), "rp003-2");
				}

				// A code is sent only when no countdown is running (timer 0), the agreement is
				// checked and the phone has 11 characters. startTimer runs before the request, so
				// the button enters its countdown at once.
				if (loginActionInter != null && XMDDApplication.getInstance().getmTimer() == 0) {
					if (agreeCheck() && mNumberFlag) {
						startTimer();
						loginActionInter.getVcode(mPhoneEt.getText().toString());
					}
				}

				// For example, a 10-character phone gives mNumberFlag false and shows this toast,
				// but only while no countdown is running.
				if (!mNumberFlag && XMDDApplication.getInstance().getmTimer() == 0) {
					ToastHelper.showShort("手机号格式错误");
				}
			}
		});

		mVoiceVcodeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The voice-code dialog opens only for a non-empty phone field; the link is shown
				// only while 0 < timer < 45.
				if (!TextUtils.isEmpty(mPhoneEt.getText().toString())) {
					showVoiceVcodeDialog();
				}

			}

		});

		mLoginTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mType == 3) {
					MobclickAgent.onEvent(getActivity(), "rp004-7");// 友盟统计：点击注册
				}

				if (mType == 2) {
					MobclickAgent.onEvent(getActivity(), "rp002-6");
				}

				if (mType == 4) {
					MobclickAgent.onEvent(getActivity(), "rp003-6");
				}

				// The click does not check the input flags itself; it relies on updateLoginBt
				// having disabled the button when the input is invalid.
				if (loginActionInter != null) {
					if (!agreeCheck()) {
						// With the agreement unchecked, the button is disabled and mCheckAgreeAga
						// makes later checkbox changes able to enable it again.
						setDisabledLoginBtn();
						mCheckAgreeAga = true;
					} else {
						updateLoginBt();
						String vcodeStr = mVcodeEt.getText().toString();
						String passwordStr = mPwdEt.getText().toString();
						// The code is sent as the first 10 characters of its MD5 string, and the
						// password as its full MD5; mType tells the listener which flow this is.
						loginActionInter.authByVcode(mPhoneEt.getText().toString(), MD5Utils.MD5(vcodeStr).substring(0, 10), MD5Utils.MD5(passwordStr), mType);
					}
				}
			}
		});

		mVcodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mType == 3) {
						MobclickAgent.onEvent(getActivity(), "rp004-3");// 友盟统计：点击输入验证码
					}

					if (mType == 2) {
						MobclickAgent.onEvent(getActivity(), "rp002-3");
					}

					if (mType == 4) {
						MobclickAgent.onEvent(getActivity(), "rp003-3");
					}
				}
			}
		});

		mVcodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() == 4) {
					mVcodeFlag = true;
				} else {
					mVcodeFlag = false;
				}

				updateLoginBt();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mType == 3) {
						MobclickAgent.onEvent(getActivity(), "rp004-1");// 友盟统计：点击输入手机号
					}

					if (mType == 2) {
						MobclickAgent.onEvent(getActivity(), "rp002-1");
					}

					if (mType == 4) {
						MobclickAgent.onEvent(getActivity(), "rp003-1");
					}
				}
			}
		});

		mPhoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() == 11) {
					mNumberFlag = true;
				} else {
					mNumberFlag = false;
				}

				updateLoginBt();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mType == 3) {
						MobclickAgent.onEvent(getActivity(), "rp004-4");// 友盟统计：点击输入密码
					}

					// No password-focus event is sent for type 2, whose layout hides the password
					// row.
					if (mType == 4) {
						MobclickAgent.onEvent(getActivity(), "rp003-4");
					}
				}
			}
		});

		mPwdEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() <= 32 && s.length() >= 4) {
					mNewPwdFlag = true;
				} else {
					mNewPwdFlag = false;
				}

				updateLoginBt();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mType == 3) {
					MobclickAgent.onEvent(getActivity(), "rp004-5");// 友盟统计：点击选中服务协议
				}

				if (mType == 2) {
					MobclickAgent.onEvent(getActivity(), "rp002-4");
				}

				if (mType == 4) {
					MobclickAgent.onEvent(getActivity(), "rp003-7");
				}

				// Until a submit has failed the agreement check, a checkbox change only updates
				// mAgreeFlag, and the button state stays as it was.
				mAgreeFlag = isChecked;
				if (mCheckAgreeAga) {
					updateLoginBt();
				}
			}
		});

		mAgreementTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mType == 3) {
					MobclickAgent.onEvent(getActivity(), "rp004-6");// 友盟统计：查看用户服务协议
				}

				if (mType == 2) {
					MobclickAgent.onEvent(getActivity(), "rp002-5");
				}

				if (mType == 4) {
					MobclickAgent.onEvent(getActivity(), "rp003-5");
				}

				if (loginActionInter != null) {
					hideSoftKeyBoard();
					// Sets the shared type to 5 before asking the listener to swap fragments,
					// which the next screen can read from JTResource.
					JTResource.LOGIN_TYPE = 5;
					loginActionInter.replaceFragment(null);
				}
			}
		});

	}

	/**
	 * 判断是否选择用户协议
	 * 
	 * @return
	 */
	private boolean agreeCheck() {
		// Shows the reminder toast as a side effect, so each caller that gets false has already
		// told the user why.
		if (!mAgreeFlag) {
			ToastHelper.showLong("请选择同意小马达达《用户服务协议》");
		}

		return mAgreeFlag;
	}

	/**
	 * 更改登录按钮为可点击状态
	 */
	private void setEnabledLoginBtn() {
		mLoginTv.setEnabled(true);
		mLoginTv.setBackgroundResource(R.drawable.shape_green_bt_bg);
	}

	/**
	 * 更改登录按钮为不可点击状态
	 */
	private void setDisabledLoginBtn() {
		mLoginTv.setEnabled(false);
		mLoginTv.setBackgroundResource(R.drawable.shape_button_gray_bg_on);
	}

	/**
	 * 判断登录按钮是否能点击
	 */
	private void updateLoginBt() {
		// Types 3 and 4 show the password row, so they also need a valid password; other types
		// need phone, code and agreement only.
		if (mType == 3 || mType == 4) {
			if (mNumberFlag && mVcodeFlag && mNewPwdFlag && mAgreeFlag) {
				setEnabledLoginBtn();
			} else {
				setDisabledLoginBtn();
			}
		} else {
			if (mNumberFlag && mVcodeFlag && mAgreeFlag) {
				setEnabledLoginBtn();
			} else {
				setDisabledLoginBtn();
			}
		}
	}

	/**
	 * 显示语音验证码提示
	 */
	private void showVoiceVcodeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("验证码将以语音的形式通知到您，请注意接听电话,是否立刻发送语音验证码?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The voice request is sent with whatever is in the phone field; only
				// non-emptiness was checked before the dialog opened.
				loginActionInter.getVcodeForVoiceVcode(mPhoneEt.getText().toString());
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	private Handler mHandler = new Handler();
	/**
	 * Re-posts itself every 500 ms with no end condition; only removeCallbacks in onPause stops
	 * it.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			updateTimerUI();
			mHandler.postDelayed(this, 500);
		}
	};

	private void startTimer() {
		XMDDApplication.getInstance().startTimer();
		mHandler.postDelayed(mRunnable, 500);
		// Updates the label at once instead of waiting for the first 500 ms tick.
		updateTimerUI();
	}

	private void checkStartTimer() {
		// Posts the loop only when a countdown is running, but always refreshes the label so a
		// finished timer shows the idle text.
		if (XMDDApplication.getInstance().ismIsTimeing()) {
			mHandler.postDelayed(mRunnable, 500);
		}
		updateTimerUI();
	}

	private void updateTimerUI() {

		// The voice-code link shows only for remaining values 1 to 44, for example at 44 but not
		// at 45 or 0.
		if (XMDDApplication.getInstance().getmTimer() < 45
				&& XMDDApplication.getInstance().getmTimer() > 0) {
			mVoiceVcodeTv.setVisibility(View.VISIBLE);
		} else {
			mVoiceVcodeTv.setVisibility(View.GONE);
		}

		if (XMDDApplication.getInstance().getmTimer() == 0) {
			mVcodeTv.setText("获取验证码");
		} else {
			// Values below 10 get a leading zero, so 7 shows as 剩余07秒 and 12 as 剩余12秒.
			if (XMDDApplication.getInstance().getmTimer() < 10) {
				mVcodeTv.setText("剩余0" + XMDDApplication.getInstance().getmTimer() + "秒");
			} else {
				mVcodeTv.setText("剩余" + XMDDApplication.getInstance().getmTimer() + "秒");
			}
		}
	}
}
