// Stand-in for the Alipay payment SDK (not served): no payment is made; pay() answers as a user who
// cancelled ("not paid"). Only a test may set paid, by code in the tests.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户取消};result={}";
    }
}
