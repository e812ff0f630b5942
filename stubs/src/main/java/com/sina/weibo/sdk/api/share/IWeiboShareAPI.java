// Stand-in for the Weibo share SDK (not served): the share client. There is no Weibo client here:
// nothing is shared; a share that needs sign-in reports that the user cancelled it.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;

public class IWeiboShareAPI {

    IWeiboShareAPI() {
    }

    public void registerApp() {
    }

    public boolean isWeiboAppInstalled() {
        return false;
    }

    /** Needs the Weibo client, which is not installed: nothing is sent. */
    public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
    }

    /** Without the client the share would go through a sign-in; the user cancels it. */
    public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token,
            final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * Hands a share result that the Weibo client put in the intent (extras WBConstants.Response.ERRCODE,
     * ERRMSG) to handler; an intent without one is not a result.
     */
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra(WBConstants.Response.ERRCODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
        response.errMsg = intent.getStringExtra(WBConstants.Response.ERRMSG);
        handler.onResponse(response);
        return true;
    }
}
