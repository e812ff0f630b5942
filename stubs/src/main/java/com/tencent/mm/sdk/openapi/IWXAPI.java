// Stand-in for the old WeChat SDK (not served): the WeChat client. WeChat is not installed here, so
// no share or payment request reaches it and nothing answers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {

    IWXAPI() {
    }

    public void registerApp(String appId) {
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public void sendReq(SendMessageToWX.Req req) {
    }

    public void sendReq(PayReq req) {
    }
}
