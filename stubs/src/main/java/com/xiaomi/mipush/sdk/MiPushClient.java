// Stand-in for the Xiaomi push SDK (not served): registers the device. The registration id is made
// once and kept in the preferences "mipush"; the result goes to the app's PushMessageReceiver by a
// broadcast to the app's own package (action PushMessageReceiver.ACTION_REGISTER_RESULT).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("regid", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regid", regId).apply();
        }
        Logger.log("registerPush " + appId + ": " + regId);
        MiPushCommandMessage message = new MiPushCommandMessage("register", Collections.singletonList(regId), 0L, null);
        Intent intent = new Intent(PushMessageReceiver.ACTION_REGISTER_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}
