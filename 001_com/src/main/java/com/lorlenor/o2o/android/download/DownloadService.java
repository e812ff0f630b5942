/*
 * A started (not bound) service that downloads an APK over HTTP into a per-version file and then
 * offers or launches its installation. Static helpers build "start" or "stop" intents.
 * onStartCommand starts a DownloadThread only while no download is flagged as running, and
 * performDownload streams the response body to disk. It reports progress either to a notification
 * or to a Handler, depending on the mode taken from the start intent. The volatile downloading
 * flag is shared between the main thread, where "stop" clears it, and the download loop, which
 * checks it on every chunk. Every path through performDownload ends in stopSelf, and onDestroy
 * broadcasts STOPPED with the result.
 */
package com.lorlenor.o2o.android.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.xmdd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * When true, progress and results go to a notification; when false, progress goes through the
     * handler and the installer is launched directly.
     */
    private boolean downloadMode = false;
    private boolean installAfterDownload = false;
    private volatile boolean downloading = false;
    /**
     * This starts as true and is cleared only by a failure other than cancellation, so a cancelled
     * download still reports true in the STOPPED broadcast.
     */
    private boolean downloadSuccess = true;
    Handler handler = new DownloadHandler(this);
    int progress;

    /**
     * This is true only when the package manager can parse the archive at the versioned path. A
     * missing or corrupt file gives null archive info, and any exception is swallowed; both return
     * false.
     */
    public static boolean isValidApk(String apkVersion, Context context) {
        try {
            File apkFile = getApkFile(apkVersion);
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * No download_mode extra is sent, so the service runs in dialog mode.
     */
    public static void startDownload(Context context, String url, String version) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("start");
        intent.putExtra("url", url);
        intent.putExtra("version", version);
        context.startService(intent);
    }

    public static void startDownloadInBackground(Context context, String url, String version) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("start");
        intent.putExtra("url", url);
        intent.putExtra("version", version);
        intent.putExtra("download_mode", true);
        context.startService(intent);
    }

    /**
     * Both flags are set, so the download shows a notification and also opens the installer at
     * once.
     */
    public static void startDownloadAndInstall(Context context, String url, String version) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("start");
        intent.putExtra("url", url);
        intent.putExtra("version", version);
        intent.putExtra("download_mode", true);
        intent.putExtra("download_install", true);
        context.startService(intent);
    }

    /**
     * Stopping goes through startService, so the request reaches onStartCommand on the main thread
     * while the download loop runs elsewhere.
     */
    public static void stopDownload(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("stop");
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system receives a null intent, and there is then
        // nothing to download.
        if (intent == null) {
            return START_STICKY_COMPATIBILITY;
        }
        if (StringUtils.isEmpty(intent.getAction())) {
            return START_STICKY_COMPATIBILITY;
        }

        if (intent.getAction().equals("stop")) {
            downloading = false;
            stopSelf();
        } else if (intent.getAction().equals("start")) {
            // These mode fields are overwritten even when a download is already running. A second
            // "start" can therefore change how the running download reports and finishes, because
            // performDownload reads them after its loop.
            this.downloadMode = intent.getBooleanExtra("download_mode", false);
            this.installAfterDownload = intent.getBooleanExtra("download_install", false);
            // This guard keeps repeated "start" requests from opening a second connection writing
            // the same file.
            if (!downloading) {
                downloading = true;
                new DownloadThread(this, intent).start();
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static File getApkFile(String version) {
        File downloadDir = XMDDApplication.getInstance().getFileDir("Apk");
        Log.d(TAG, "getApkFile: " + downloadDir.getAbsolutePath() + "/xmdd_android_" + version + ".apk");
        // For example, version "2.1" gives <Apk dir>/xmdd_android_2.1.apk. A null version becomes
        // "null" in the name.
        File apkFile = new File(downloadDir.getAbsolutePath() + "/xmdd_android_" + version + ".apk");
        return apkFile;
    }

    protected void performDownload(Intent intent) {

        sendBroadcast(new Intent("com.lorlenor.o2o.xmdd.update.STARTED"));

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this);
        String appName = getString(getApplicationInfo().labelRes);
        notificationBuilder.setContentTitle(appName)
                .setSmallIcon(R.drawable.mipush_small_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.mipush_notification));

        String url = intent.getStringExtra("url");
        InputStream inputStream = null;
        FileOutputStream fd = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.connect();

            // getContentLength returns -1 when the server sends no length, and this disables
            // percentage progress below.
            final long contentLength = urlConnection.getContentLength();

            inputStream = urlConnection.getInputStream();


            // local file path
            final File apkfile = getApkFile(intent.getStringExtra("version"));
            fd = new FileOutputStream(apkfile);

            int i = 0;
            long downloaded = 0;
            int progressNow;
            int lastProgress = 0;

            byte buffer[] = new byte[1024 * 10];
            while ((i = inputStream.read(buffer)) != -1) {
                // Cancellation is detected per 10 KB chunk and raised as an exception with a fixed
                // message. The catch block tells it apart from real failures by comparing that
                // message.
                if (!downloading)
                    throw new Exception("取消下载");
                downloaded += i;
                fd.write(buffer, 0, i);
                // For example, 5,242,880 of 10,485,760 bytes gives 50. An unknown length keeps the
                // value at 0, so no update is ever sent.
                progressNow = contentLength > 0 ? (int) (downloaded * 100 / contentLength) : 0;
                // Only a change in the whole percentage is reported, so about 100 updates go out
                // however many chunks are read.
                if (progressNow != lastProgress) {
                    updateProgress(progressNow);
                }
                lastProgress = progressNow;
            }

            notificationBuilder.setContentText("下载成功，点击立即安装，有惊喜哦^_^").setProgress(0, 0, false);
            final Intent installApk = new Intent(Intent.ACTION_VIEW);

            // install apk
            new ProcessBuilder("chmod", "644", apkfile.toString()).start();

            installApk.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");

            if (downloadMode) {
                // FLAG_UPDATE_CURRENT replaces the extras of any earlier pending intent with
                // request code 0, so tapping the notification installs this file.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, installApk, PendingIntent.FLAG_UPDATE_CURRENT);
                if (pendingIntent == null) {
                    ToastHelper.showShort("对不起，安装失败！请到官网下载重新安装！");
                    // Returning here still runs the finally block, so the streams are closed and
                    // the service stops.
                    return;
                }
                notificationBuilder.setContentIntent(pendingIntent);
                Notification notification = notificationBuilder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Id 1000 is reused for progress, success and failure, so each notification
                // replaces the previous one.
                notificationManager.notify(1000, notification);
                if (installAfterDownload) {
                    installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installApk.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(installApk);
                } else {
                    // Without immediate installation, only receivers in this package that hold the
                    // custom permission are told the file is ready.
                    Intent intent1 = new Intent("action_show_install");
                    intent1.setPackage(getPackageName());
                    sendBroadcast(intent1, getPackageName() + ".permission.MY_RECEIVE");
                }
            } else {
                installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installApk.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(installApk);
            }
        } catch (Exception e) {
            // This compares the message string that the download loop throws on cancellation.
            if ("取消下载".equals(e.getMessage())) {
                Log.d(TAG, "用户取消下载！" + e.toString());
                ToastHelper.showShort(getApplicationContext(), "取消下载！");
            } else {
                downloadSuccess = false;
                Log.d(TAG, "下载安装文件失败！" + e.toString());
                ToastHelper.showShort(getApplicationContext(), "下载失败！");
                if (downloadMode) {
                    notificationBuilder.setContentText("下载失败！").setProgress(0, 0, false);
                    // The empty intent gives the failure notification a tap target that opens
                    // nothing in particular, and auto-cancel removes the notification when it is
                    // tapped.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), Notification.FLAG_AUTO_CANCEL);
                    notificationBuilder.setContentIntent(pendingIntent);
                    Notification notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(1000, notification);
                }
            }
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The service stops after every outcome (success, cancellation, failure or early
            // return), which triggers the STOPPED broadcast in onDestroy.
            stopSelf();
        }
    }


    /**
     * This runs on the download thread. The handler posts what=1 with the percentage in arg1 to
     * the thread whose looper it is bound to.
     */
    private void updateProgress(int progress) {
        if (downloadMode) {
            notificationBuilder.setContentText("下载进度" + progress).setProgress(100, progress, false);
            notificationManager.notify(1000, notificationBuilder.build());
        } else {
            this.progress = progress;
            Message message = handler.obtainMessage(1, progress, 0);
            handler.sendMessage(message);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The result extra lets the dialog's receiver tell success from failure.
        Intent intent = new Intent("com.lorlenor.o2o.xmdd.update.STOPPED");
        intent.putExtra("download_result", downloadSuccess);
        sendBroadcast(intent);
        // Queued progress messages are dropped so that none is handled after the service is gone.
        handler.removeMessages(1);
    }
}
