/*
 * Shows the application's forced re-login alert for error codes carried in a broadcast's "data"
 * extra. The application's force-out flag makes a second broadcast be ignored while one alert is
 * being handled.
 */
package com.lorlenor.o2o.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorlenor.o2o.android.XMDDApplication;

public class ForceOutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is raised before the type is checked, and lowered again when
        // this one shows no alert.
        if (XMDDApplication.getInstance().ismHasForceOutAlert()) {
            //已经在处理强制退出了
            return;
        }
        XMDDApplication.getInstance().setmHasForceOutAlert(true);
        // With no intent or no extras the type stays empty and falls to the last branch, which
        // lowers the flag again.
        String type = "";
        if (intent != null && intent.getExtras() != null) {
            type = intent.getExtras().getString("data");
        }
        // "-2001" and "-2002" share the expired-password message, while "-2003" gets the
        // logged-in-elsewhere message.
        if (!TextUtils.isEmpty(type) && (type.equals("-2001") || type.equals("-2002"))) {
            XMDDApplication.getInstance().showForceOurAlert("密码已失效，请重新登录");
        } else if (!TextUtils.isEmpty(type) && type.equals("-2003")) {
            XMDDApplication.getInstance().showForceOurAlert("您的账号已经在其他设备登录,请重新登录后修改密码,确保账号安全。");
        } else {
            XMDDApplication.getInstance().setmHasForceOutAlert(false);
        }
    }
}
