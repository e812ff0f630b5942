/*
 * Hosts the login flow as a stack of fragments: the password page is pushed first, each switch
 * pushes and shows a new page, and back pops and re-shows the one below. mCurrentType picks the
 * page kind, the title bar text and the code type sent to the server, so page switches update it
 * and then call updateTitle. Password login and code login both rely on a token held by
 * HTTPServer, set the session key, authenticate with device details, then save token, key and
 * login type into the shared user info. The activity closes with a login_is_success result. The
 * fragments call back into it through LoginActionInter.
 */
package com.lorlenor.o2o.android.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.TokenGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseFragmentActivity;
import com.lorlenor.o2o.android.ui.base.BaseTitleView;
import com.lorlenor.o2o.android.ui.common.JTResource;
import com.lorlenor.o2o.android.ui.common.StackFragment;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 登陆页面
 * <p/>
 * 含有
 * 密码登陆
 * 短信验证码登陆界面
 * 密码重置界面
 */
@Deprecated
public class LoginActivity extends BaseFragmentActivity implements LoginActionInter {

    // 页面类型：1 密码登录，2 验证码登录，3 注册，4 密码重置，5 用户服务协议
    int mCurrentType = 1, mLastType = 1;

    BaseTitleView mTitleView;
    /**
     * Read from the "data" extra, default true; it only decides whether the title bar offers the
     * register link, on start and whenever the password page is shown again.
     */
    private boolean mCanBack = true;


    private String fragment_tag;
    /**
     * onCreate pushes the password page first, so back from a later page has one to pop back to.
     */
    private StackFragment mStackFragment = new StackFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads mCanBack to decide on the register link.
        getExtraData();
        setContentView(R.layout.activity_login);
        // Needs the content view set above, since it looks up the title bar by id.
        initView();
        final LoginBypwdFragment pwd = new LoginBypwdFragment();
        pwd.setLoginListener(this);
        mStackFragment.pushStack(pwd);
        // mCurrentType is 1 here, so the tag is CUR_TAG[0]; every page switch uses the same rule
        // of type minus one.
        addFragmentWithTag(R.id.login_fragment, pwd, JTResource.CUR_TAG[mCurrentType - 1]);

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
        // Drops the page references held by the stack when the activity goes away.
        if (mStackFragment != null) {
            mStackFragment.clearStack();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so back moves between pages; only the password page closes
        // the activity.
        onBackRemove();
    }

    /**
     * 获取扩展数据
     */
    private void getExtraData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Missing extras or a missing key both leave the default true.
            mCanBack = b.getBoolean("data", true);
        }
    }


    /**
     * 初始化组件
     */
    private void initView() {
        mTitleView = (BaseTitleView) findViewById(R.id.login_btv);
        mTitleView.setTitle("登录");
        // The title back arrow uses the same page logic as the hardware back key.
        mTitleView.setOnBackListener(new BaseTitleView.onBackListener() {
            @Override
            public void onTitleBack(View v) {
                onBackRemove();
            }
        });

        if (mCanBack) {
            mTitleView.setOtherTitle("注册");
            mTitleView.setOtherTitleColor(R.color.common_green);
            mTitleView.setOnOtherListener(new BaseTitleView.onOtherListener() {
                @Override
                public void onOtherClick(View v) {
                    MobclickAgent.onEvent(LoginActivity.this, "rp001-3");
                    // Register page: type 3 with no phone number, so the code fragment gets a null
                    // "data" argument.
                    commitRepleceFragment(3, null);
                }
            });
        } else {
            mTitleView.setOtherTitleGone();
        }
    }

    /**
     * Fragment Back 事件
     */
    private void onBackRemove() {
        // The password page (1) closes with a failed result. The agreement page (5) returns to the
        // type that was current when it opened; if it was opened from the register page (3),
        // mLastType is 3 and back restores 3. Any other page returns to type 1.
        // JTResource.LOGIN_TYPE is not reset here; the password page's links set it again before
        // switching.
        if( mCurrentType == 1)
            finishLogin(false);
        else if(mCurrentType == 5) {
                mCurrentType = mLastType;
                updateTitle();
                mStackFragment.popStack();
                // After popping, the new top is re-added under the tag it was given when first
                // shown.
                addFragmentWithTag(R.id.login_fragment, mStackFragment.peekStack(), mStackFragment.peekStack().getTag());
        } else{
            mCurrentType = 1;
            updateTitle();
            mStackFragment.popStack();
            addFragmentWithTag(R.id.login_fragment, mStackFragment.peekStack(), mStackFragment.peekStack().getTag());
        }
    }

    /**
     * 切换 fragment
     *
     * @param type
     */
    private void commitRepleceFragment(int type, String data) {
        // Saved so the agreement page can return to the page that opened it; only one level is
        // kept, so each switch overwrites it.
        mLastType = mCurrentType;
        mCurrentType = type;
        // Also stored in the shared static, so later replaceFragment calls see this type.
        JTResource.LOGIN_TYPE = type;
        // Code login, register and reset share one fragment class, told apart only by the stored
        // type; the "data" argument carries the phone number passed in.
        if (type == 2 || type == 3 || type == 4) {
            LoginByvcodeFragment f = new LoginByvcodeFragment();
            Bundle b = new Bundle();
            b.putString("data", data); // for vcode
            f.setArguments(b);
            f.setLoginLister(this);
            mStackFragment.pushStack(f);
            addFragmentWithTag(R.id.login_fragment, f, JTResource.CUR_TAG[mCurrentType - 1]);
        } else if (type == 5) {
            LoginUserAgreementFragment f = new LoginUserAgreementFragment();
            mStackFragment.pushStack(f);
            addFragmentWithTag(R.id.login_fragment, f, JTResource.CUR_TAG[mCurrentType - 1]);
        } else {
            // 回到密码登陆页面
            LoginBypwdFragment pwd = new LoginBypwdFragment();
            // Any type other than 2 to 5, including 1, builds a fresh password page and pushes it
            // on top rather than popping back.
            pwd.setLoginListener(this);
            mStackFragment.pushStack(pwd);
            addFragmentWithTag(R.id.login_fragment, pwd, JTResource.CUR_TAG[mCurrentType - 1]);
        }

        // Runs after the page change so the title matches the new mCurrentType.
        updateTitle();
    }

    /**
     * 更新 title 栏
     */
    private void updateTitle() {
        // Only the password page can show the register link, and only when mCanBack is true; the
        // click listener set in initView stays attached, so only the texts are set here.
        if (mCurrentType == 1) {

            if (mCanBack) {
                mTitleView.setOtherTitle("注册");
                mTitleView.setTitle("登录");
            } else {
                mTitleView.setTitle("登录");
                mTitleView.setOtherTitleGone();
            }

        } else if (mCurrentType == 2) {
            mTitleView.setOtherTitleGone();
            mTitleView.setTitle("登录");
        } else if (mCurrentType == 3) {
            mTitleView.setOtherTitleGone();
            mTitleView.setTitle("注册");
        } else if (mCurrentType == 4) {
            mTitleView.setOtherTitleGone();
            mTitleView.setTitle("密码重置");
        } else if (mCurrentType == 5) {
            mTitleView.setOtherTitleGone();
            mTitleView.setTitle("用户服务协议");
        }
    }

    /**
     * 获取短信验证码
     */
    @Override
    public void getVcode(String phone) {
        // Fetches a fresh token first; the code request itself is sent from the token callback.
        getTokenForVcode(phone);
    }

    // 按当前登录类型切换 fragment
    public void replaceFragment(String num) {
        // Uses the static JTResource.LOGIN_TYPE, which the caller sets just before; for example,
        // the password page sets 2 for code login or 4 for reset, and passes the typed phone
        // number on.
        commitRepleceFragment(JTResource.LOGIN_TYPE, num);
    }


    /**
     * 请求 token 为了获取 vcode
     */
    private void getTokenForVcode(final String phone) {
        // On success the token is stored in HTTPServer, where the code request and any later call
        // reading HTTPServer.getToken() find it.
        HTTPServer.TokenGet(phone, new JsonSignRspHandler() {
                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        if (response.isSuccess()) {
                            TokenGetRsp rsp = (TokenGetRsp) response;
                            HTTPServer.setToken(rsp.getToken());
                            // The code type is worked out when the response arrives, from the page
                            // current at that moment.
                            getVcodeForVcode(phone, getVcodeType());
                        } else {
                            ToastHelper.showLong(response.getError());
                        }

                    }


                    // Adds nothing to the base handler on network or signing failure.
                    @Override
                    public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                        super.onSignFailure(statusCode, headers, throwable);
                    }
                }

        );
    }

    /**
     * Maps page type to the server's code type: code login 2 gives 1, reset 4 gives 2, register 3
     * gives 3; any other page, such as the password page, gives 0.
     */
    private int getVcodeType() {
        int type = 0;
        if (mCurrentType == 2) {
            type = 1;
        } else if (mCurrentType == 3) {
            type = 3;
        } else if (mCurrentType == 4) {
            type = 2;
        }
        return type;
    }

    /**
     * 结束登录界面
     */
    private void finishLogin(boolean isLogin) {
        // RESULT_OK is returned even when closing without login; callers must read
        // login_is_success to tell the cases apart.
        Intent data = new Intent();
        data.putExtra("login_is_success", isLogin);
        setResult(RESULT_OK, data);
        finish();
    }


    /*
     * 按类型请求短信验证码，用于
     * 1. 验证码登录
     * 2. 注册
     * 3. 重置密码
     */
    private void getVcodeForVcode(String phone, int vcodeType) {

        // Sends with the token saved by the preceding TokenGet; nothing is shown on success, and
        // only server errors are toasted.
        HTTPServer.VcodeGet(phone, HTTPServer.getToken(), vcodeType, new JsonSignRspHandler() {
                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        if (!response.isSuccess()) {
                            ToastHelper.showLong(response.getError());
                        }

                    }

                    @Override
                    public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                        super.onSignFailure(statusCode, headers, throwable);
                    }
                }

        );
    }

    /**
     *  获取语音验证码
     * @param number
     */
    public void getVcodeForVoiceVcode(final String number){

        // Does not fetch a token itself; it sends whatever token HTTPServer holds, so an earlier
        // code request or login attempt must have stored one.
        HTTPServer.VoiceVcodeGet(number, HTTPServer.getToken(), new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    ToastHelper.showShort("语言短信已发送成功");
                } else {
                    ToastHelper.showLong(response.getError());
                }

            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
            }
        }

        );
    }




    @Override
    public boolean getVoiceVcode(String num){
        // Sends nothing and reports false; voice codes are requested through
        // getVcodeForVoiceVcode.
        return false;
    }

    /**
     * 验证码登陆接口
     */
    @Override
    public void authByVcode(final String vcodeOri, final String vcode, final String pwdStr, final int type) {
        // The HUD is dismissed on each path of both callbacks below: success, server error or
        // failure.
        showHUD();
        // The second argument, not the first, becomes the session key before the auth request is
        // sent.
        HTTPServer.setSKey(vcode);
        // Device id, model and app version identify this device to the auth call.
        final String androId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String deviceName = XMDDApplication.getInstance().getDeviceModel();
        String deviceVersion = XMDDApplication.getInstance().getVersion();
        HTTPServer.AuthByVocde(androId, deviceName, deviceVersion, new JsonSignRspHandler() {
                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        if (response.isSuccess()) {
                            // type is the caller's page type: 2 is code login only, while 3
                            // (register) and 4 (reset) also send the new password; other values
                            // still save the session and close.
                            if (type == 2) {
                                //登陆
                                ToastHelper.showShort("登录成功");
                            } else if (type == 3) {
                                //注册
                                ToastHelper.showShort("注册成功");
                                // updatePwd only starts its request; saving the session and
                                // closing below run without waiting for its answer.
                                updatePwd(pwdStr);
                            } else if (type == 4) {
                                //重置密码
                                ToastHelper.showShort("密码重置成功");
                                updatePwd(pwdStr);
                            }

                            // Runs on every successful auth and stores mCurrentType, not type, as
                            // the login type.
                            saveTokenAndSkey();
                            finishLogin(true);
                        } else {
                            ToastHelper.showShort(response.getError());
                        }
                        dismissHUD();
                    }


                    @Override
                    public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                        super.onSignFailure(statusCode, headers, throwable);
                        dismissHUD();
                    }
                }

        );
    }

    /**
     * Only on server success does it store the same value as the user's md5pwd and save account
     * info again; failures are not shown to the user.
     */
    private void updatePwd(final String pwd) {

        HTTPServer.PwdUpdate(pwd, new JsonSignRspHandler() {
                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        if (response.isSuccess()) {
                            XMDDContext.getInstance().getmUserInfo().setmMd5pwd(pwd);
                            XMDDContext.getInstance().getmUserInfo().updateAndSaveAccountInfo();
                        }
                    }
                }

        );
    }


    /**
     * Copies the token and session key HTTPServer now holds into the shared user info, marks the
     * user logged in and records the page type (1 for password, 2 to 4 for code pages). It saves
     * first, and only then reloads user info, collections and cars from the application.
     */
    private void saveTokenAndSkey() {
        XMDDContext.getInstance().getmUserInfo().setmIsLogin(true);
        XMDDContext.getInstance().getmUserInfo().setmToken(HTTPServer.getToken());
        XMDDContext.getInstance().getmUserInfo().setmSkey(HTTPServer.getSKey());
        XMDDContext.getInstance().getmUserInfo().setmLoginType(mCurrentType);
        XMDDContext.getInstance().getmUserInfo().updateAndSaveAccountInfo();
        XMDDApplication.getInstance().initUserInfo();
        XMDDApplication.getInstance().initUserCollect();
        XMDDApplication.getInstance().initUserCar();
    }

    /**
     * 登陆
     */
    @Override
    public void goLogin(final String pwd, final String phone) {
        // The session key and stored md5pwd are both set to the password hash before the token is
        // requested, so auth() can run with them once the token arrives.
        showHUD();
        HTTPServer.setSKey(pwd);
        XMDDContext.getInstance().getmUserInfo().setmMd5pwd(pwd);
        HTTPServer.TokenGet(phone,
                new JsonSignRspHandler() {

                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        if (response.isSuccess()) {
                            TokenGetRsp rsp = (TokenGetRsp) response;
                            HTTPServer.setToken(rsp.getToken());
                            auth();
                        } else {
                            // A server error ends the chain here, so the HUD is dismissed in this
                            // branch; on success auth() dismisses it instead.
                            ToastHelper.showLong(response.getError());
                            dismissHUD();
                        }
                    }

                    @Override
                    public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                        super.onSignFailure(statusCode, headers, throwable);
                        dismissHUD();
                    }
                });
    }

    /**
     * Second step of password login, called only from the token callback, so HTTPServer already
     * holds both the token and the session key.
     */
    private void auth() {
        final String androId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String deviceName = XMDDApplication.getInstance().getDeviceModel();
        String deviceVersion = XMDDApplication.getInstance().getVersion();
        HTTPServer.AuthBypwd(androId, deviceName, deviceVersion, new JsonSignRspHandler() {
                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        // On success the session is saved and the activity closes with
                        // login_is_success true; on a server error the page stays open for another
                        // try.
                        if (response.isSuccess()) {
                            //登陆
                            ToastHelper.showLong("登录成功");
                            saveTokenAndSkey();
                            finishLogin(true);
                        } else {
                            ToastHelper.showLong(response.getError());
                        }
                        dismissHUD();
                    }


                    @Override
                    public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                        super.onSignFailure(statusCode, headers, throwable);
                        dismissHUD();
                    }
                }

        );
    }

}
