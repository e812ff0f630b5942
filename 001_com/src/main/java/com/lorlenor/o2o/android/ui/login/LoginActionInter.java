/*
 * Callbacks the login pages use to ask their host to switch pages, request SMS or voice codes, and
 * sign in by password hash or by code.
 */
package com.lorlenor.o2o.android.ui.login;

@Deprecated
public interface LoginActionInter {

    public void replaceFragment(String num);

    /**
     * 获取短信验证码
     */
    public void getVcode(String num);

    public boolean getVoiceVcode(String num);

    public void authByVcode(String vcode, String vcodeMd5, String pwdStr, int type);

    /**
     * 登陆
     *
     * @param md5pwd 密码的 Hash
     * @param phone  手机号码
     */
    public void goLogin(String md5pwd, String phone);

    /**
     * 获取语音验证码
     */
    public void getVcodeForVoiceVcode(String num);


}
