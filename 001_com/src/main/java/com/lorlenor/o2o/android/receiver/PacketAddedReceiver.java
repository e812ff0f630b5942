/*
 * When a package-replaced broadcast names this app, deletes "register_id" from the default shared
 * preferences, so the next push registration result finds no saved token and registers the device
 * with the server again.
 */
package com.lorlenor.o2o.android.receiver;

import CyroroLog.Log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorlenor.o2o.android.XMDDApplication;

/**
 * 本应用安装包升级后，清理掉SharedPreferences中保存的register_id
 */

public class PacketAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry a data string of the form "package:<name>", so the app's own
        // name is built in that form to compare against it.
        String packageName = "package:" + context.getPackageName(); // 获取安装包名称
        Log.d(XMDDApplication.TAG, packageName);
        String action = intent.getAction(); // 获取动作
        String data = intent.getDataString(); // 获取安装的安装包名称数据
        // 升级程序
        if (Intent.ACTION_PACKAGE_REPLACED.equals(action)
                && data.equals(packageName)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(XMDDApplication.getInstance());
            prefs.edit().remove("register_id").apply();//移除token
        }
    }

}
