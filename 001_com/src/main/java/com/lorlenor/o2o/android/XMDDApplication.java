/*
 * Application subclass that runs one-time startup for the app's main process and then serves as a
 * process-wide holder of helpers and small pieces of state. onCreate first checks through
 * shouldInit that it runs in the process named after the package; only then does it publish itself
 * as mInstance and call initApplication. That method sets up preference and image helpers, icon
 * fonts and analytics, fetches splash-ad pictures and rating data, and, for a signed-in user,
 * loads profile, favourites, cars and bank cards into XMDDContext. It then starts the X5 web core
 * and push registration in the background; debug-only pieces (file logging, crash helper, shake
 * detection, log upload) hang on mIsDebugMode. Screens use the instance for two 60-second
 * countdowns, a new-message flag mirrored to preferences, the current activity, device and version
 * queries and storage folders.
 */
package com.lorlenor.o2o.android;

import CyroroLog.Log;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.joanzapata.iconify.Iconify;
import com.lorlenor.o2o.android.entity.AdvertsEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.AppstartAdpicGetRsp;
import com.lorlenor.o2o.android.httprsp.ShopGetByNameRsp;
import com.lorlenor.o2o.android.httprsp.SystemFastrateGetRsp;
import com.lorlenor.o2o.android.httprsp.UserBankCardGetRsp;
import com.lorlenor.o2o.android.httprsp.UserBasicinfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserCarGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.xiaomi.push.Constants;
import com.lorlenor.o2o.android.xmdd.R;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import melteNo.CyroroCrashHelper;
import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;
import melteNo.SafeAsyncTask;

/**
 * Implements SensorEventListener only for the accelerometer shake check, which is registered in
 * the debug branch of initApplication.
 */
public class XMDDApplication extends Application implements SensorEventListener {
    public static final String TAG = XMDDApplication.class.getSimpleName();
    /**
     * Set once from isDebugMode in initApplication; gates file logging, the crash helper, the
     * sensor and the log-upload receiver, and their teardown in onTerminate.
     */
    private boolean mIsDebugMode = false;
    /**
     * Replaced in onCreate by shouldInit's result; when false (another process of the package),
     * onCreate, onTerminate and onTrimMemory skip their work.
     */
    private boolean defaultProcess = true;

    /**
     * This field and the next two are assigned only in the debug branch of initApplication and
     * stay null otherwise.
     */
    private Vibrator mVibrator = null;
    private SensorManager mSensorManager = null;
    private UpLoadLogReceiver mLoadLogReceiver = null;
    /**
     * Seconds left on the handler-driven countdown; mRunnable lowers it once per second.
     */
    private int mTimer = 0;
    /**
     * True from startTimer until mRunnable finds mTimer at zero or stopTimer runs; while true,
     * startTimer does nothing.
     */
    private boolean mIsTimeing = false;

    private boolean mHasNewMsg = false;

    private boolean mHasForceOutAlert = false;
    /**
     * Set by screens through setmCurrentActivity and read by showForceOurAlert.
     */
    private Activity mCurrentActivity = null;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the application, so
     * mRunnable runs on that thread.
     */
    private Handler mHandler = new Handler();
    public long timerCounter;
    /**
     * Each run either stops or lowers mTimer and reposts itself one second later. From
     * startTimer's 60, runs 1 to 60 take it down to 0 and the 61st run clears mIsTimeing, about 61
     * s after the start.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTimer == 0) {
                mIsTimeing = false;
            } else {
                mTimer--;
                mHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Volatile so the reference published by onCreate or by getInstance's locked block is seen by
     * other threads without locking.
     */
    private static volatile XMDDApplication mInstance = null;

    /**
     * Returns the object stored by onCreate; if none was stored, builds one under the class lock,
     * with the second null check keeping two racing threads from both creating one.
     */
    public static XMDDApplication getInstance() {
        if (mInstance == null) {
            synchronized (XMDDApplication.class) {
                if (mInstance == null) {
                    mInstance = new XMDDApplication();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate() {
        // Taken before super.onCreate so it marks the very start of startup.
        timerCounter = System.currentTimeMillis();
        super.onCreate();
        defaultProcess = shouldInit();
        if (defaultProcess) {
            // Stored before initApplication so code run during init that calls getInstance or
            // getContext gets this object.
            mInstance = this;
            initApplication();
            Log.d(TAG, "onCreate");
            Log.d(TAG, "XMDDApplication start \n\n\n ****************************************\n\n\nXMDDApplication star");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate");
        // Only a debug main process registered the sensor listener and opened log files, so only
        // that case unregisters and closes them.
        if (mIsDebugMode && defaultProcess) {
            mSensorManager.unregisterListener(this);
            Log.getInstanceLog().flushAndCloseWriterBuffers();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        if (defaultProcess) {
            // displayBriefMemory has an empty body, so this call has no effect.
            displayBriefMemory();
        }
        super.onTrimMemory(level);
    }

    public void initApplication() {
        // isDebugMode returns false, so mIsDebugMode stays false and every debug branch below is
        // skipped.
        mIsDebugMode = isDebugMode();
        if (mIsDebugMode) {
            Log.getInstanceLog().init(getApplicationContext());
            Log.getInstanceLog().setIsLog(mIsDebugMode);
            Log.getInstanceLog().setIsLogToSdcard(mIsDebugMode);
        }
        // The preference helper must be ready before getSplashScreenAdDatas and setmHasNewMsg,
        // which read and write through it.
        CyroroSharedPreHelper.getInstance().init(getApplicationContext());
        CyroroImageHelper.getInstance().init(getApplicationContext());
        Iconify.with(new IconFontCatalog.IconFontModule());
        getSplashScreenAdDatas();

        Log.d(TAG, "initApplication: " + this.toString());

        // Crash capture by the analytics agent is on only outside debug mode, where
        // CyroroCrashHelper is not set up.
        if (mIsDebugMode) {
            MobclickAgent.setDebugMode(true);
            //崩溃开关关闭
            MobclickAgent.setCatchUncaughtExceptions(false);
        } else {
            MobclickAgent.setDebugMode(false);
            //崩溃开关开启
            MobclickAgent.setCatchUncaughtExceptions(true);
        }
        //track页面不可用
        MobclickAgent.openActivityDurationTrack(false);

        // Rating data is fetched whether or not a user is signed in.
        initFastRate();

        // The four requests below are independent; each writes its own part of the user info when
        // its response succeeds and leaves it unchanged on failure.
        if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
            initUserInfo();
            initUserCollect();
            initUserCar();
            initUserBankCardList();
        }

        // Creates the image cache folder on a background task rather than on the startup thread.
        initQQShareImageTask();

        if (mIsDebugMode) {
            CyroroCrashHelper.getInstance().init(getApplicationContext());

            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lorlenor.o2o.uploadlogreceiver");
            mLoadLogReceiver = new UpLoadLogReceiver();
            localBroadcastManager.registerReceiver(mLoadLogReceiver, intentFilter);
        }

        // Both calls return at once: the X5 setup waits six seconds on its own thread before doing
        // anything.
        installX5Core();
        //register the xiaomi push
        registerXiaoMiPush();
    }

    /**
     * Hands the stored token and skey to HTTPServer before issuing the request, then on success
     * copies avatar, nickname, sex, birthday and phone into the user info.
     */
    public void initUserInfo() {
        if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
            HTTPServer.setToken(XMDDContext.getInstance().getmUserInfo().getmToken());
            HTTPServer.setSKey(XMDDContext.getInstance().getmUserInfo().getmSkey());
            HTTPServer.UserBasicinfoGet(null, new JsonSignRspHandler() {
                @Override
                public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                    super.onSignSuccess(statusCode, headers, response);
                    if (response.isSuccess()) {
                        UserBasicinfoGetRsp rsp = (UserBasicinfoGetRsp) response;
                        XMDDContext.getInstance().getmUserInfo().setmAvatar(rsp.getAvatar());
                        XMDDContext.getInstance().getmUserInfo().setmNick(rsp.getNickname());
                        XMDDContext.getInstance().getmUserInfo().setmSex(rsp.getSex());
                        XMDDContext.getInstance().getmUserInfo().setBirthday(rsp.getBirthday());
                        XMDDContext.getInstance().getmUserInfo().setmPhone(rsp.getPhone());
                        // Saved before the broadcast, so receivers that read the stored account
                        // already see the new values.
                        XMDDContext.getInstance().getmUserInfo().updateAndSaveAccountInfo();
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(XMDDApplication.getInstance());
                        Intent intent = new Intent("com.lorlenor.o2o.updateuserinforeceiver");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
            });
        }

    }

    public void initUserCollect() {
        // The reply is cast to ShopGetByNameRsp, so HTTPServer must parse this request into that
        // type; its shop list becomes the user's favourites.
        HTTPServer.UserFavoriteGet(null, 1, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    XMDDContext.getInstance().getmUserInfo().setmUserCollect(((ShopGetByNameRsp) response).getShops());
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
            }
        });
    }

    public void initUserCar() {
        // On success the car list replaces the one held in the user info; a failure leaves the old
        // list.
        HTTPServer.UserCarGet(null, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    XMDDContext.getInstance().getmUserInfo().setmMyCar(((UserCarGetRsp) response).getCars());
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
            }
        });
    }

    public void initUserBankCardList() {
        // On success the bank card list replaces the one held in the user info.
        HTTPServer.UserBankcardGet(null, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    XMDDContext.getInstance().getmUserInfo().setmBankLists(((UserBankCardGetRsp) response).getBankcardlist());
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
            }
        });
    }

    public void initFastRate() {
        HTTPServer.SystemFastrateGet(null, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                // Unlike the other handlers, the cast happens before the success check, so the
                // response must be a SystemFastrateGetRsp even on an unsuccessful reply.
                SystemFastrateGetRsp rsp = (SystemFastrateGetRsp) response;
                if (rsp.isSuccess()) {
                    XMDDContext.getInstance().setmFastRateListsSaveData(rsp.getCommentlist());
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
            }
        });
    }

    private void initImageCropCache() {
        // The folder depends on getDirectoryPath, which only yields a path when external storage
        // is mounted.
        mkdirs(getDirectoryPath(getApplicationContext()));
    }

    private void initQQShareImageTask() {
        SafeAsyncTask<Void> task = new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                initImageCropCache();
                return null;
            }
        };
        task.execute();
    }

    /**
     * Builds a cache path under the sdcard root named after the package when storage state is
     * MEDIA_MOUNTED, and returns an empty string otherwise.
     */
    private String getDirectoryPath(Context context) {
        StringBuffer retLogPath = new StringBuffer();

        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            retLogPath.append("//sdcard/" + context.getPackageName() + "/cache/");
        }
        return retLogPath.toString();
    }

    private void mkdirs(String dirPath) {
        File file = new File(dirPath);
        // An existing folder is left untouched; File.mkdirs reports failure through its return
        // value, not an exception.
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isDebugMode() {
        // Fixed at false, which keeps every mIsDebugMode branch in the class off.
        return false;
    }

    private void displayBriefMemory() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are in m/s², and gravity alone gives about 9.8 on one axis, so 19 needs roughly
        // twice that. For example, values (2, 20.5, 9) trip the check on the y axis, while a phone
        // lying still at (0, 0, 9.8) does not.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && mIsDebugMode) {
            float[] values = event.values;

            if (Math.abs(values[0]) > 19 || Math.abs(values[1]) > 19 || Math.abs(values[2]) > 19) {
                mVibrator.vibrate(500l);
                Intent intent = new Intent("com.lorlenor.o2o.vibratereceiver");
                // A global broadcast, unlike the local one used for the log receiver.
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Sends the error text under the "data" extra as a global broadcast for whichever receiver
     * handles the force-out action.
     */
    public void sendForceOutBroadcast(String error) {
        Intent intent = new Intent("com.lorlenor.o2o.forceoutreceiver");
        intent.putExtra("data", error);
        sendBroadcast(intent);
    }

    /**
     * Registered only in debug mode through LocalBroadcastManager, so it reacts to the upload-log
     * action sent within the app.
     */
    class UpLoadLogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Flushing first makes the uploaded file hold the latest buffered lines.
            Log.getInstanceLog().flushWriterBuffers();

            String logFile = Log.getInstanceLog().getLatestLogFilePath();
            String logPath = Log.getInstanceLog().getLogDirectoryPath();
            if (TextUtils.isEmpty(logFile)) {
                ToastHelper.showLong("获取日志错误！");
            } else {
                File upLoadFile = new File(logPath + logFile);
                Log.d(TAG, "uploadfile: " + upLoadFile.getAbsolutePath());
                PackageManager pm = getPackageManager();
                String buildtimes = context.getResources().getString(R.string.build_times);
                String version = null;
                try {
                    PackageInfo pInfo;
                    pInfo = pm.getPackageInfo(getPackageName(), 0);
                    // Version is versionName plus the build_times string, e.g. "3.2" and "17" give
                    // "3.2.17"; if the package lookup fails it falls back to "1.0." plus
                    // build_times.
                    version = pInfo.versionName + "." + buildtimes;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    version = "1.0." + buildtimes;
                }
                // Uploads the file with that version and the signed-in user's phone, and shows the
                // reply or the failing status code as a toast.
                HTTPServer.LogUpload(upLoadFile.getAbsolutePath(), version, XMDDContext.getInstance().getmUserInfo().getmPhone(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        ToastHelper.showShort("成功：" + response.toString());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        ToastHelper.showShort("失败：" + statusCode);
                    }
                });
            }
        }
    }

    public void startTimer() {
        // A no-op while a countdown runs, so a second call neither resets it to 60 nor posts a
        // second runnable.
        if (!mIsTimeing) {
            mIsTimeing = true;
            mTimer = 60;
            mHandler.postDelayed(mRunnable, 1000);

        }
    }

    public void stopTimer() {
        if (mIsTimeing) {
            mIsTimeing = false;
            mTimer = 0;
            // Removing the pending runnable stops the chain, since each run reposts only itself.
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public int getmTimer() {
        return mTimer;
    }

    /**
     * Only changes the count; it does not start or stop mRunnable.
     */
    public void setmTimer(int mTimer) {
        this.mTimer = mTimer;
    }

    public boolean ismIsTimeing() {
        return mIsTimeing;
    }

    public void setmIsTimeing(boolean mIsTimeing) {
        this.mIsTimeing = mIsTimeing;
    }

    public boolean ismHasNewMsg() {
        return mHasNewMsg;
    }

    /**
     * Synchronized and acts only on a change. Setting true raises the two preference flags if they
     * are not already set, while setting false clears only the in-memory flag and leaves both
     * flags as they are.
     */
    public synchronized void setmHasNewMsg(boolean mHasNewMsg) {
        if (this.mHasNewMsg != mHasNewMsg) {
            this.mHasNewMsg = mHasNewMsg;
            if (mHasNewMsg && !CyroroSharedPreHelper.getInstance().getBooleanValue("mesaage_red_circle")) {
                CyroroSharedPreHelper.getInstance().setValue_apply("mesaage_red_circle", true);
            }
            if (mHasNewMsg && !CyroroSharedPreHelper.getInstance().getBooleanValue("user_fragment_red_circle")) {
                CyroroSharedPreHelper.getInstance().setValue_apply("user_fragment_red_circle", true);
            }
        }
    }

    public boolean ismHasForceOutAlert() {
        return mHasForceOutAlert;
    }

    public void setmHasForceOutAlert(boolean mHasForceOutAlert) {
        this.mHasForceOutAlert = mHasForceOutAlert;
    }

    public Activity getmCurrentActivity() {
        return mCurrentActivity;
    }

    public boolean isMeizuModel() {
        String model = Build.MANUFACTURER;
        // An empty or missing manufacturer string counts as no match.
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // Lower-cases the manufacturer first, so the substring check ignores case.
        if (model.toLowerCase().contains("meizu")) {
            return true;
        }
        return false;
    }

    public boolean is2KDisplay() {
        int h = getResources().getDisplayMetrics().heightPixels;
        int w = getResources().getDisplayMetrics().widthPixels;
        // Needs exactly 1440 by 2560 in the current orientation; in landscape the values swap and
        // this returns false.
        if (h == 2560 && w == 1440) {
            return true;
        }
        return false;
    }

    public boolean isBig2KDisplay() {
        int h = getResources().getDisplayMetrics().heightPixels;
        int w = getResources().getDisplayMetrics().widthPixels;
        // True when one side is larger and the other at least as large as 1440 by 2560, e.g. 1440
        // by 2880 passes while exactly 1440 by 2560 does not.
        if ((h >= 2560 && w > 1440) || (h > 2560 && w >= 1440)) {
            return true;
        }
        return false;
    }

    public boolean isSmall2KDisplay() {
        int h = getResources().getDisplayMetrics().heightPixels;
        int w = getResources().getDisplayMetrics().widthPixels;
        // Both sides must be smaller, so 1080 by 1920 passes but 1080 by 2880 fails here and also
        // in isBig2KDisplay; the three checks do not cover every size.
        if (h < 2560 && w < 1440) {
            return true;
        }
        return false;
    }

    public void setmCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    public void showForceOurAlert(String message) {
        // Nothing is shown when no activity was recorded or it is not a BaseActivity.
        if (mCurrentActivity != null && mCurrentActivity instanceof BaseActivity) {
            BaseActivity temp = (BaseActivity) mCurrentActivity;
            temp.showAlert(message);
        }

    }

    public String getDeviceid() {
        // Reads Settings.Secure.ANDROID_ID through the content resolver.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceModel() {
        String ret = Build.MANUFACTURER + " " + Build.MODEL;
        Log.d(TAG, "model: " + ret);
        return ret;
    }

    //get the android version name
    public String getVersion() {
        String versionName = "";
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback keeps callers from getting an empty or null version.
            versionName = "2.1.0";//if exception occurs the default value is "2.1.0"
        }
        return versionName;
    }

    //get the android version code
    public int getVersionCode() {
        // Stays -1 when the package lookup fails, so callers can tell an unknown code from a real
        // one.
        int version = -1;
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The named directory under the app's external files directory (internal files directory when
     * there is no external storage), created if missing. "Apk" holds downloaded updates.
     */
    public File getFileDir(String name) {
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getFilesDir();
        }
        File dir = new File(base, name);
        // mkdirs leaves an existing folder alone, so repeated calls return the same folder.
        dir.mkdirs();
        return dir;
    }

    /**
     * 在子线程中延迟初始化x5内核，避免阻塞UI线程；
     * 首次运行时从assets拷贝tbs文件和配置
     */
    private void installX5Core() {
        new Thread(new Runnable() {
            public void run() {
                // We sleep for 6 seconds here to skip UI rendering
                // or some other tasks which severely affect the process priority

                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The "installed" flag is committed before copying, so the copy is tried at most
                // once per install, even if it fails part-way.
                if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getBoolean("installed", false)) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putBoolean("installed", true).commit();

                    // getDir with mode 0 gives the app-private "app_tbs" folder, created if
                    // missing.
                    String tbsPath = XMDDApplication.this.getDir("tbs", 0).getAbsolutePath();
                    copyAssetFolder(XMDDApplication.this.getAssets(), "tbs/files", tbsPath);
                    String sharedFilePath = XMDDApplication.this.getFilesDir().getPath();
                    // Strips the last segment of the files folder path and adds shared_prefs, e.g.
                    // ".../<package>/files" becomes ".../<package>/shared_prefs", so the copied
                    // preference files land beside the app's own.
                    sharedFilePath = sharedFilePath.substring(0, sharedFilePath.lastIndexOf("/"));
                    sharedFilePath = sharedFilePath + "/shared_prefs";
                    copyAssetFolder(XMDDApplication.this.getAssets(), "tbs/shared_prefs", sharedFilePath);

                    // Records the current version name in the tbs_download_config preferences.
                    SharedPreferences sp = getSharedPreferences("tbs_download_config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("app_versionname", XMDDApplication.this.getVersion());
                    editor.apply();
                }


                // Runs on every start, whether or not the assets were copied this time.
                QbSdk.preInit(getApplicationContext(), null);
            }
        }).start();
    }

    /**
     * Copies an asset tree recursively. Names containing a dot or "core_info" are copied as files
     * and all others are treated as folders, e.g. "a.so" is copied and "lib" is recursed into. The
     * result is true only if every copy succeeded, and any exception yields false.
     */
    private boolean copyAssetFolder(AssetManager assetManager, String fromAssetPath, String toPath) {
        try {
            String[] files = assetManager.list(fromAssetPath);
            boolean res = true;
            File f = new File(toPath);
            f.mkdirs();

            for (String file : files)
                if (file.contains(".") || file.contains("core_info")) {
                    res &= copyAsset(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);
                } else{
                    res &= copyAssetFolder(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);
                }

            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the target file, then streams the asset over it; any exception returns false.
     */
    private boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        try {
            InputStream in = assetManager.open(fromAssetPath);
            File f = new File(toPath);
            f.createNewFile();
            OutputStream out = new FileOutputStream(toPath);
            copyFile(in, out);
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; the caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * register the push service
     */
    private void registerXiaoMiPush(){
        // Registers with the push service using the app id and key from Constants, then sends the
        // push SDK's log lines, with any stack trace, to Log.d under this class's tag.
        MiPushClient.registerPush(this, Constants.APP_ID, Constants.APP_KEY);
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }
            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content + "\n" +android.util.Log.getStackTraceString(t));
            }
            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(this, newLogger);
    }

    private boolean shouldInit() {
        // Returns true only when an entry has this process's pid and a name equal to the package
        // name, which is how the main process is named; any other process of the app gets false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * the method is used to get all jpgs needed preloaded
     * param: none
     * return : none
     *
     */
    private void getSplashScreenAdDatas(){
        // Promotes the ad list saved by the previous start to the live key, so this start shows
        // last time's ads while new ones load.
        final String adData = CyroroSharedPreHelper.getInstance().getStringValue("splash_screen_ad_keys_copy");
        CyroroSharedPreHelper.getInstance().setValue_apply("splash_screen_ad_keys",adData);

        // Asks for ads using three stored location values read from preferences.
        HTTPServer.AppstartAdpic(this, CyroroSharedPreHelper.getInstance().getStringValue("home_loc_p"), CyroroSharedPreHelper.getInstance().getStringValue("home_loc_c"), CyroroSharedPreHelper.getInstance().getStringValue("home_loc_a"), new JsonSignRspHandler() {

            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                AppstartAdpicGetRsp rsp = (AppstartAdpicGetRsp) response;
                if (!rsp.isSuccess()) {
                    return;
                }

                // Preloads each ad picture into the image cache, then saves the whole response as
                // JSON under the copy key, which the next start promotes.
                for(AdvertsEntity entity : rsp.getAdverts()){
                    CyroroImageHelper.getInstance().loadImage(entity.getPic(),null);
                }
                Gson gson = new Gson();
                CyroroSharedPreHelper.getInstance().setValue_apply("splash_screen_ad_keys_copy",gson.toJson(rsp));

            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
            }
        });

    }

    public static android.content.Context getContext() {
        // Returns the same object as getInstance, as a Context.
        return getInstance();
    }

    /**
     * A user's action on the named screen (camera moved, search started), written to the log.
     */
    public static void onUserAction(String screen) {
        // Logged under a fixed tag equal to the class's simple name.
        Log.d("XMDDApplication", "user action: " + screen);
    }

    /**
     * The app's folder of that name on the storage (the app's own files when there is none), made if missing.
     */
    public java.io.File getStorageDir(String name) {
        // getExternalFilesDir creates the folder itself and returns null when external storage is
        // unavailable, hence the internal fallback.
        java.io.File dir = getExternalFilesDir(name);
        if (dir == null) {
            dir = new java.io.File(getFilesDir(), name);
        }
        dir.mkdirs();
        return dir;
    }

    /** End of the wait before another SMS code may be asked for (elapsed realtime, ms). */
    private long countdownEnd;

    /**
     * Starts the 60 s wait after an SMS code was sent; it lives here so that it outlasts the screen.
     */
    public void startCountdown() {
        // Uses elapsedRealtime, which keeps counting through sleep and is not moved by changes to
        // the wall clock.
        countdownEnd = android.os.SystemClock.elapsedRealtime() + 60000;
    }

    /** Seconds left of the wait, 0 when none runs. */
    public int getCountdownSeconds() {
        long left = countdownEnd - android.os.SystemClock.elapsedRealtime();
        // Rounds up to whole seconds: 59001 ms left gives (59001 + 999) / 1000 = 60, 1 ms gives 1,
        // and 0 or less gives 0.
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    public boolean isCountdownRunning() {
        return getCountdownSeconds() > 0;
    }

    /**
     * The app's version name from the package manager, "" when unknown.
     */
    public String getVersionName() {
        try {
            // Any exception, not only a missing package, yields an empty string.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Cancels the unfinished requests of the open screen named tag (its simple class name).
     */
    public static void cancelRequests(String tag) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        // Cancels only when the top activity's simple class name equals tag; any other screen's
        // requests are left running.
        if (top != null && top.getClass().getSimpleName().equals(tag)) {
            InsuranceApi.cancelRequests(top);
        }
    }
}
