/*
 * Holds mutable global int fields and a fixed list of five screen tag strings.
 */
package com.lorlenor.o2o.android.ui.common;

/**
 * 动态资源类
 * 保存全局的基本信息
 */
public class JTResource {
    public static int PHONE_NUMBER;
    public static int LOGIN_TYPE;

    public static final String[] CUR_TAG = {"loginpwd",
            "loginvcode",
            "register",
            "resetpwd",
            "useragreement"};
}
