/*
 * Keeps a stored on/off flag and a notification that lets the user flip it. Each broadcast saves
 * its boolean extra into AppConfig and then reposts the notification. The notification's tap
 * intent targets this same receiver with the opposite value, so every tap writes the new state and
 * rebuilds the notification to show it.
 */
package com.lorlenor.o2o.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.xmdd.R;

public class VirtualServerReceiver extends BroadcastReceiver {

    private static final String TAG = VirtualServerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as "off", because the default is false.
        boolean on = intent.getBooleanExtra("key_open_vs_extra", false);

        Log.d(TAG, "key_open_vs_extra " + on);

        AppConfig.getInstance().putBoolean("key_open_vs_extra", on);

        Intent newIntent = new Intent(context, VirtualServerReceiver.class);
        // The flag is inverted so the next tap switches the state instead of repeating it.
        newIntent.putExtra("key_open_vs_extra", !on);
        // Extras are not used to match PendingIntents. Without FLAG_UPDATE_CURRENT, the existing
        // intent for request code 1001 would be returned with its old extra, and every tap would
        // send the same value.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1001, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                .setContentTitle("HTTP代理服务器")
                .setContentText("点击切换状态!")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.mipush_notification))
                .setSmallIcon(R.drawable.mipush_small_notification)
                .setContentInfo(on ? "已开启" : "已关闭")
                .setTicker("HTTP代理服务器, 点击切换状态！")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(false);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing id 1001 replaces the earlier notification instead of adding another one.
        notificationManager.notify(1001, notification);
    }
}
