/*
 * Routes broadcasts to the web page activity by their action. Any broadcast that is neither a user
 * update nor an exit is treated as a share result.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.lorlenor.o2o.android.XMDDContext;

/**
 * 网页页面收的广播：用户更新（换成当前用户），退出，微信 / 微博分享结果（"err_no" 为 0 时成功：弹出结果并上报推广渠道）
 */
class ActionReceiver extends BroadcastReceiver {

    private final BaseJsBridgeWebViewActivity activity;

    ActionReceiver(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.lorlenor.o2o.android.xmdd.ACTION_USER_UPDATE".equals(action)) {
            activity.userInfo = XMDDContext.getInstance().getUserInfo();
            activity.initUserSession();
        } else if ("com.lorlenor.o2o.android.xmdd.ACTION_EXTRA_EXIT".equals(action)) {
            activity.finish();
        } else if (intent.getIntExtra("err_no", -1) == 0) {
            activity.showGiftDialog(true);
            activity.shareToChannel();
        } else {
            activity.showGiftDialog(false);
        }
    }
}
