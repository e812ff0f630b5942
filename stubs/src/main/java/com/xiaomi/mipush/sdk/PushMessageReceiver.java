// Stand-in for the Xiaomi push SDK (not served): base of the app's push receiver. The app declares its
// subclass in the manifest for the action REGISTER_RESULT; MiPushClient.registerPush sends that
// broadcast to the app's package with the MiPushCommandMessage in the extra "message".
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.sdk.REGISTER_RESULT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER_RESULT.equals(intent.getAction()))
            onReceiveRegisterResult(context, (MiPushCommandMessage) intent.getSerializableExtra("message"));
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
