package com.lorlenor.o2o.android.ui.common;

/**
 * 应用内网页的地址
 */
public class UrlConstants {
    /** 保险服务介绍 */
    public static final String INSURANCE_GUIDE_URL = "http://www.app-host.example/apphtml/baoxianfuwu.html";
}
