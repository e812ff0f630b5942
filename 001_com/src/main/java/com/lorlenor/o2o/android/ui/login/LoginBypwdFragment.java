/*
 * Password login form: the phone field is filled from stored user info, and the login button is
 * enabled only while the phone has exactly 11 characters and the password 6 to 32. Login sends the
 * first ten characters of the password's MD5 string and the phone to the listener. The code-login
 * and reset links store a type in JTResource.LOGIN_TYPE, then ask the listener to switch page with
 * the typed phone. The listener must be set before any click, or clicks are ignored.
 */
package com.lorlenor.o2o.android.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.http.MD5Utils;
import com.lorlenor.o2o.android.ui.base.BaseJTFragment;
import com.lorlenor.o2o.android.ui.common.JTResource;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 登陆页面
 */
@Deprecated
public class LoginBypwdFragment extends BaseJTFragment {


    public static final String TAG = "LoginBypwdFragment";
    /**
     * Both start false, so the login button stays disabled until the text watchers see valid
     * input.
     */
    private boolean mNumberFlag = false, mPwdFlag = false;

    private LoginActionInter loginActionInter; // 回调接口

    public void setLoginListener(LoginActionInter loginActionInter) {
        this.loginActionInter = loginActionInter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the layout root must be a FrameLayout or the cast fails.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_pwd, null);
        initView(frameLayout);
        setOnClickListener();
        // Set after the watchers are attached, so a stored 11-character phone sets mNumberFlag
        // straight away.
        mPhoneEt.setText(XMDDContext.getInstance().getmUserInfo().getmPhone());
        return frameLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the button state from the current flags each time the page resumes.
        updateLoginBt();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private EditText mPhoneEt; //手机号
    private EditText mPwdEt; // 密码
    private TextView mResetTv; //密码重置
    private TextView mVcodeTv; //短信验证码
    private TextView mLoginTv ; //登录

    private void initView(View root) {
        mPhoneEt = (EditText) root.findViewById(R.id.login_user_et);
        mPwdEt = (EditText) root.findViewById(R.id.login_pwd_et);
        mVcodeTv = (TextView) root.findViewById(R.id.login_vcode_tv);
        mResetTv = (TextView) root.findViewById(R.id.login_reset_tv);
        mLoginTv = (TextView) root.findViewById(R.id.login_bt);
    }

    private void setOnClickListener() {

        mVcodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener logs its analytics event before acting.
                MobclickAgent.onEvent(getActivity(), "rp001-5");
                if (loginActionInter != null) {
                    // 2: 验证码登录
                    JTResource.LOGIN_TYPE = 2;
                    // LOGIN_TYPE must be set first, since replaceFragment reads it to pick the
                    // page.
                    loginActionInter.replaceFragment(mPhoneEt.getText().toString());
                }
            }
        });

        mResetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "rp001-6");
                if (loginActionInter != null) {
                    // 4: 密码重置
                    JTResource.LOGIN_TYPE = 4;
                    loginActionInter.replaceFragment(mPhoneEt.getText().toString());
                }
            }
        });

        mLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "rp001-4");
                goLogin();
            }
        });

        mPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Logs only when the field gains focus, not when it loses it.
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "rp001-2");
                }
            }
        });
        mPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Counts characters only: a 6-character password passes, while a 5- or
                // 33-character one fails.
                if (s != null && s.length() >= 6 && s.length() <= 32) {
                    mPwdFlag = true;
                } else {
                    mPwdFlag = false;
                }
                updateLoginBt();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "rp001-1");
                }
            }
        });

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the length is checked, exactly 11 characters; the content is not checked
                // for digits.
                if (s != null && s.length() == 11) {
                    mNumberFlag = true;
                } else {
                    mNumberFlag = false;
                }
                updateLoginBt();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateLoginBt() {
        // Example: an 11-character phone and an 8-character password enable the button with the
        // green background; either flag false disables it and turns it gray.
        if (mNumberFlag && mPwdFlag) {
            mLoginTv.setEnabled(true);
            mLoginTv.setBackgroundResource(R.drawable.shape_green_bt_bg);

        } else {
            mLoginTv.setEnabled(false);
            mLoginTv.setBackgroundResource(R.drawable.shape_button_gray_bg_on);
        }
    }


    private void goLogin() {
        if (loginActionInter != null) {
            String pwd = mPwdEt.getText().toString();
            // The host stores this ten-character prefix as both the session key and md5pwd;
            // MD5Utils.MD5 must return at least ten characters or substring throws.
            loginActionInter.goLogin( MD5Utils.MD5(pwd).substring(0, 10), mPhoneEt.getText().toString());
        }
    }


}
