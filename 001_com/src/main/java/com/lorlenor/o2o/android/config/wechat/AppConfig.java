package com.lorlenor.o2o.android.config.wechat;

import com.lorlenor.o2o.android.wxpay.Constants;

public class AppConfig {
    /**
     * Pay and share use the same WeChat app.
     */
    public static final String APP_ID = Constants.APP_ID;
}
