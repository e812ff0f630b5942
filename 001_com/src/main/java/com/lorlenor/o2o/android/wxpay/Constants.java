/*
 * Holds the app id used for WeChat as one string constant.
 */
package com.lorlenor.o2o.android.wxpay;

public class Constants {
    public static final String APP_ID = "YOUR_WX_APP_ID";
}
