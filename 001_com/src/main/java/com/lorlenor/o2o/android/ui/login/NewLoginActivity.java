/*
 * Runs a phone-number and SMS-code login screen. Two text watchers per field drive the clear icons
 * and the mNumberFlag/mVcodeFlag flags, and updateLoginBt enables the login button only when those
 * flags and the agreement flag are all true. Requesting a code first fetches a token through
 * HTTPServer.TokenGet and stores it in HTTPServer, then calls VcodeGet with that token. The resend
 * countdown lives in XMDDApplication, so it survives leaving the screen; this activity only polls
 * it every 500 ms while resumed. Logging in stores a hash of the code as the session key, calls
 * AuthByVocde, then saves the token and key into the user info and returns to XMDDHome.
 */
package com.lorlenor.o2o.android.ui.login;

import CyroroLog.Log;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDAppManager;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.XMDDHome;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.http.MD5Utils;
import com.lorlenor.o2o.android.httprsp.TokenGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import org.apache.http.Header;

public class NewLoginActivity extends BaseActivity{

    private EditText mPhoneEt,mVcodeEt;
    private TextView mVcodeTv,mAgreementTv,mVoiceVcodeTv,mLoginTv;
    private ImageView mClear,mClearVcode;
    private CheckBox mBox;
	/**
	 * mAgreeFlag starts true and follows the checkbox. mCheckAgreeAga becomes true after a login
	 * tap made without agreement; from then on, checkbox changes refresh the login button straight
	 * away.
	 */
	private boolean mNumberFlag=false,mVcodeFlag=false,mAgreeFlag=true,mCheckAgreeAga=false;
	/**
	 * Created with the activity on the main thread, so mRunnable's countdown refreshes run on the
	 * UI thread.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		
		initView();
		setOnClickListener();

        // This runs after both listener setups so the length watcher sees the prefilled number and
        // sets mNumberFlag; a null from getBundlePhone leaves the field empty.
        mPhoneEt.setText(getBundlePhone());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts polling if a countdown was started earlier, for example before the user left
		// this screen, and redraws the label at once.
		checkStartTimer();
		updateLoginBt();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mRunnable reposts itself with no end condition, so removing it here is the only thing
		// that stops the polling.
		mHandler.removeCallbacks(mRunnable);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * Returns the "data" extra only when it is non-empty and StringUtils.mn4_isPhoneNumber accepts
     * it; otherwise it returns null.
     */
    private String getBundlePhone()
    {
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            String phone = bundle.getString("data",null);
            if(!TextUtils.isEmpty(phone))
            {
                boolean bl = StringUtils.mn4_isPhoneNumber(phone);
                if(bl)
                {
                    return phone;
                }
            }
        }
        return null;
    }
	private void initView() {
		
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.top_title)).setText("登录");
		// INVISIBLE rather than GONE keeps the header layout spacing while hiding that area.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		
		mPhoneEt=(EditText) findViewById(R.id.login_user_et);
		mVcodeEt=(EditText) findViewById(R.id.login_vcode_et);
		mVcodeTv=(TextView) findViewById(R.id.login_vcodeget_tv);
		mVoiceVcodeTv=(TextView)findViewById(R.id.login_vcode_get_voice_tv);
		// Hidden at start; updateTimerUI shows the voice-code link only during part of a
		// countdown.
		mVoiceVcodeTv.setVisibility(View.GONE);
		
		mAgreementTv= (TextView) findViewById(R.id.login_tv_2);
		
		mBox=(CheckBox) findViewById(R.id.login_cb);
		
		mLoginTv=(TextView) findViewById(R.id.login_bt);
		
		mClear=(ImageView) findViewById(R.id.clear_text_img);
		
		mClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPhoneEt.getText().clear();
			}
		});
		
		// Only toggles the clear icon; a second watcher on the same field, added in
		// setOnClickListener, sets mNumberFlag.
		mPhoneEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null&&s.length()!=0) {
					mClear.setVisibility(View.VISIBLE);
				}else {
					mClear.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mClearVcode=(ImageView) findViewById(R.id.clear_text_vcode);
		
		mClearVcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mVcodeEt.getText().clear();
			}
		});
		
		mVcodeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null&&s.length()!=0) {
					mClearVcode.setVisibility(View.VISIBLE);
				}else {
					mClearVcode.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	private void setOnClickListener() {
	   
		mVcodeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				// checkInfoEmpty returns true after it has already shown its own toast.
				if(checkInfoEmpty()) {
					return ;
				}
				// Requires an idle timer, agreement and an 11-character number. The timer is
				// started before the network call so that repeat taps during the request fail the
				// timer check.
				if(XMDDApplication.getInstance().getmTimer()==0 && agreeCheck()&&mNumberFlag) {
					startTimer();
					getVcode(mPhoneEt.getText().toString());
					vcodeEditrequestFocus();
				}
			}
		});
		
		mVoiceVcodeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty phone field makes the tap do nothing.
				if(TextUtils.isEmpty(mPhoneEt.getText().toString())){
					
				}else{
					showVoiceVcodeDialog();
				}
			}
		});
		mLoginTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap without agreement greys the button and arms mCheckAgreeAga, so ticking the
				// box later re-enables it through the checkbox listener.
				if(!agreeCheck()) {
					setDisabledLoginBtn();
					mCheckAgreeAga=true;
				}else {
					updateLoginBt();
					 
					String vCode = mVcodeEt.getText().toString();
					// The code is not sent as typed: it goes through MD5Utils.MD5, and only the
					// first 10 characters of the result are used as the session key.
					authByVcode(mPhoneEt.getText().toString(),MD5Utils.MD5(vCode).substring(0, 10), 2);
				}
			}
		});
		
		mVcodeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only a length of exactly 4 counts as complete: "123" and "12345" both clear the
				// flag, while "1234" sets it.
				if(s!=null&&s.length()==4) {
					mVcodeFlag=true;
				}else {
					mVcodeFlag=false;
				}
				updateLoginBt();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mPhoneEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the length alone, so any 11 characters set mNumberFlag; no digit check is
				// made here.
				if(s!=null&&s.length()==11) {
					mNumberFlag=true;
				}else {
					mNumberFlag=false;
				}
				updateLoginBt();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mAgreeFlag=isChecked;
				// Before the first failed login tap, ticking the box only updates mAgreeFlag; the
				// button catches up on the next text change or onResume.
				if(mCheckAgreeAga) {
					updateLoginBt();
				}
			}
		});
		mAgreementTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                hideSoftKeyBoard();
				UIHelper.showWebActivity(NewLoginActivity.this, "http://www.app-site.example/apphtml/license.html");
			}
		});
		
	}
	
	private void vcodeEditrequestFocus() {
		mVcodeEt.requestFocus();
		
	}

	private boolean checkInfoEmpty() {
		if(TextUtils.isEmpty(mPhoneEt.getText().toString())) {
			ToastHelper.showShort("请输入手机号");
			return true;
		} else if(!mNumberFlag && XMDDApplication.getInstance().getmTimer() == 0){
			ToastHelper.showShort("手机号格式错误");
			return true;
		}
		return false;
	}
	
	/**
	 * Shows the agreement toast as a side effect each time it returns false.
	 */
	private boolean agreeCheck() {
		 if(!mAgreeFlag) {
			 ToastHelper.showLong("请选择同意示例应用《用户服务协议》");
		 }
		 return mAgreeFlag;
	}
	
	private void setEnabledLoginBtn() {
		mLoginTv.setEnabled(true);
		mLoginTv.setBackgroundResource(R.drawable.shape_green_bt_bg);
	}
	
	private void setDisabledLoginBtn() {
		mLoginTv.setEnabled(false);
		mLoginTv.setBackgroundResource(R.drawable.shape_button_gray_bg_on);
		
	}
	 
	private void updateLoginBt() {
		if(mNumberFlag && mVcodeFlag && mAgreeFlag) {
			setEnabledLoginBtn();
		}else {
			setDisabledLoginBtn();
		}
	}
	private void showVoiceVcodeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("验证码将以语音的形式通知到您，请注意接听电话。");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getVcodeForVoiceVcode(mPhoneEt.getText().toString());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); 
			}
		});
		builder.create();
		builder.show();
	}
	/**
	 * Starts the shared countdown, schedules the first poll in 500 ms and redraws now, so the
	 * label changes on the same tap.
	 */
	private void startTimer(){
		XMDDApplication.getInstance().startTimer();
		mHandler.postDelayed(mRunnable, 500);
		updateTimerUI();
	}
	
	private void checkStartTimer(){
		if(XMDDApplication.getInstance().ismIsTimeing()){
			mHandler.postDelayed(mRunnable, 500);
		}
		updateTimerUI();
	}
	
	private void updateTimerUI(){
		// The voice-code link shows only while the timer is between 1 and 44. For example, 45
		// hides it, 44 shows it and 0 hides it again.
		if(XMDDApplication.getInstance().getmTimer()<45 && XMDDApplication.getInstance().getmTimer()>0){
			mVoiceVcodeTv.setVisibility(View.VISIBLE);
		}else{
			mVoiceVcodeTv.setVisibility(View.GONE);
		}
		// Values under 10 get a leading zero, so 7 is shown as "剩余07秒" and 12 as "剩余12秒".
		if(XMDDApplication.getInstance().getmTimer()==0){
			mVcodeTv.setText("获取验证码");
		}else{
			if(XMDDApplication.getInstance().getmTimer()<10){
				mVcodeTv.setText("剩余0" + XMDDApplication.getInstance().getmTimer()+"秒");
			}else{
				mVcodeTv.setText("剩余" + XMDDApplication.getInstance().getmTimer()+"秒");
			}
			
		}
	}
	/**
	 * Polls twice per timer second so that the label does not lag the shared timer by up to a full
	 * second.
	 */
	private Runnable mRunnable= new Runnable() {
		@Override
		public void run() {
			updateTimerUI();
			mHandler.postDelayed(this, 500);
		}
	};

	private void getVcode(String phone) {
		 getTokenForVcode(phone);
	}
	
	/**
	 * The token must be stored through HTTPServer.setToken before getVcodeForVcode runs, because
	 * that method reads it back with HTTPServer.getToken(). A failed response shows the server
	 * error, and no code is requested.
	 */
	private void getTokenForVcode(final String phone) {
		HTTPServer.TokenGet(phone, new JsonSignRspHandler(){

			@Override
			public void onSignSuccess(int statusCode, Header[] headers,BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				if(response.isSuccess()) {
					TokenGetRsp rsp=(TokenGetRsp) response;
					HTTPServer.setToken(rsp.getToken());
					// Type 1 is the only value passed here; the login flow does not send it.
					getVcodeForVcode(phone,1);
				}else {
					ToastHelper.showLong(response.getError());
				}
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers,	Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
			}
		});
	}
	/**
	 * Shows the HUD at the start; both callback paths dismiss it, so every completed request
	 * clears it.
	 */
	private void authByVcode(String phone,String md5vcode,int type) {
		showHUD();
		// Set before the request, so the hashed code is already the HTTPServer session key when
		// saveTokenAndSkey copies it on success.
		HTTPServer.setSKey(md5vcode);
		String deviceid=Settings.Secure.getString(NewLoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
		String model=XMDDApplication.getInstance().getDeviceModel();
		String version=XMDDApplication.getInstance().getVersion();
		HTTPServer.AuthByVocde(deviceid, model, version ,new JsonSignRspHandler(){

			@Override
			public void onSignSuccess(int statusCode, Header[] headers,BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				if(response.isSuccess()) {
					ToastHelper.showShort("登录成功");
					saveTokenAndSkey();
					finishLogin(true);
				}else {
					// Result code 9999 is reported as a wrong code and -2002 as a prompt to
					// request a code; any other code shows the server's error text.
					if(response.getmRC()==9999) {
						ToastHelper.showShort("验证码错误");
					}else if(response.getmRC()==-2002){
						ToastHelper.showShort("请获取验证码");
					}else{
						ToastHelper.showShort(response.getError());
					}
				}
				dismissHUD();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers,	Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
			}
		});
	}
	private void getVcodeForVcode(String phone,int type) {
		HTTPServer.VcodeGet(phone, HTTPServer.getToken(), type, new JsonSignRspHandler(){

			@Override
			public void onSignSuccess(int statusCode, Header[] headers,BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				if(!response.isSuccess()) {
					ToastHelper.showLong(response.getError());
				}
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers,	Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
			}
		});
	}
	/**
	 * Uses whatever token the last TokenGet stored in HTTPServer; this method fetches no token of
	 * its own.
	 */
	private void getVcodeForVoiceVcode(String phone) {
		HTTPServer.VoiceVcodeGet(phone, HTTPServer.getToken(), new JsonSignRspHandler(){

			@Override
			public void onSignSuccess(int statusCode, Header[] headers,BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				if(response.isSuccess()) {
					ToastHelper.showShort("语音短信已发送成功");
				}else {
					ToastHelper.showLong(response.getError());
				}
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers,	Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
			}
		});
	}
	/**
	 * Marks the user as logged in, copies the token and session key from HTTPServer into the user
	 * info and persists it. After that, it reloads the user's profile, collection, car and bank
	 * card data through XMDDApplication.
	 */
	private void saveTokenAndSkey() {
		XMDDContext.getInstance().getmUserInfo().setmIsLogin(true);
		XMDDContext.getInstance().getmUserInfo().setmToken(HTTPServer.getToken());
		XMDDContext.getInstance().getmUserInfo().setmSkey(HTTPServer.getSKey());
		XMDDContext.getInstance().getmUserInfo().updateAndSaveAccountInfo();
		
		XMDDApplication.getInstance().initUserInfo();
		XMDDApplication.getInstance().initUserCollect();
		XMDDApplication.getInstance().initUserCar();
		XMDDApplication.getInstance().initUserBankCardList();
		String regid = PreferenceManager.getDefaultSharedPreferences(XMDDApplication.getInstance()).getString("register_id", null);
		// The device-token update runs only if a "register_id" preference exists. Its result is
		// only logged and does not affect the login.
		if(regid!=null) {
			HTTPServer.DeviceTokenUpdate(XMDDApplication.getInstance().getDeviceid(), regid, "2.1.0", "Android "+Build.VERSION.RELEASE, new JsonSignRspHandler(){

				@Override
				public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
					super.onSignSuccess(statusCode, headers, response);
					if(response.isSuccess()) {
						Log.d(XMDDApplication.TAG,"DeviceTokenUpdate 注册成功");
					}else {
						Log.d(XMDDApplication.TAG,"DeviceTokenUpdate 注册失败");
					}
				}

			});
		}
    }

	/**
	 * The isSuccess argument is not read here; the method asks XMDDAppManager to pop back to
	 * XMDDHome.
	 */
	private void finishLogin(boolean isSuccess) {
 
		XMDDAppManager.getAppManager().popBackStack(XMDDHome.class);
			
	}
	
}
