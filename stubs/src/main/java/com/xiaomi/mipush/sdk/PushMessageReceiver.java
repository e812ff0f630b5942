// Stand-in for the Xiaomi push SDK (not served): base of the app's push receiver. The app declares its
// subclass in the manifest for the actions below; MiPushClient.registerPush sends REGISTER_RESULT to
// the app's package with the MiPushCommandMessage in the extra "message". The push service delivers a
// notification message (MiPushMessage in the extra "message") with MESSAGE_ARRIVED when it is shown
// and RECEIVE_MESSAGE when the user taps it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.sdk.REGISTER_RESULT";
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER_RESULT.equals(intent.getAction()))
            onReceiveRegisterResult(context, (MiPushCommandMessage) intent.getSerializableExtra("message"));
        else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction()))
            onNotificationMessageArrived(context, (MiPushMessage) intent.getSerializableExtra("message"));
        else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction()))
            onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra("message"));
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
