/*
 * Receives callbacks from the Xiaomi push SDK and ties them to the app's login state and server
 * API. A clicked notification either brings the running app's task to the front and passes the
 * message content to XMDDCmdUtils.handleProtocol, or launches the app with the content in a "data"
 * extra. A notification that arrives while the app is in front sends a local broadcast. Both paths
 * first check that a message aimed at a phone number belongs to the logged-in user. A successful
 * registration reports the id to the server and stores it under "register_id" once the server
 * accepts it, while other command results are only kept in fields and logged.
 */
package com.lorlenor.o2o.android.receiver;

import CyroroLog.Log;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.utils.XMDDCmdUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.apache.http.Header;

public class PushMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {
    /**
     * Set on each successful registration and read later by the DeviceAdd callback; mAlias,
     * mAccount, mTopic and the two times keep the first arguments of successful commands for the
     * log lines.
     */
    private String mRegId;
    private String mStartTime;
    private String mEndTime;
    private String mAlias;
    private String mAccount;
    private String mTopic;
    private String mCommand;
    private String mMessage;
    private String mReason;
    private static final String TAG = PushMessageReceiver.class.getSimpleName();
    private long mResultCode = -1;

    /**
     * Pass-through messages are logged only, and their content is not acted on.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
    }

    /**
     * The content string is handed to XMDDCmdUtils.handleProtocol at once on the current activity
     * or, when none is recorded, through the "data" extra of a fresh launch.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());

        // A message naming a different phone than the logged-in user's is dropped without opening
        // anything.
        if (validateUserPhone(message)) {
            try {
                // A recorded current activity is taken as a sign that the app is still running, so
                // its task is reordered rather than the app being started again.
                Activity currentActivity = XMDDApplication.getInstance().getmCurrentActivity();
                if (null != currentActivity) {
                    Log.v(TAG, "将压入后台的app唤起到前台");
                    ActivityManager am = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    // MOVE_TASK_WITH_HOME puts the home screen behind the task, so leaving it
                    // returns to the launcher.
                    am.moveTaskToFront(currentActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                    {
                        XMDDCmdUtils.handleProtocol(currentActivity, message.getContent());
                    }

                } else {
                    Log.v(TAG, "启动 App");

                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // NEW_TASK is needed because the receiver's context is not an activity.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle extra = new Bundle();
                    // 启动相应activity摘取消息
                    extra.putString("data", message.getContent());
                    launchIntent.putExtras(extra);
                    context.startActivity(launchIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "onNotificationMessageClicked fail. ");
            }
        }
    }


    /**
     * Only a notification that arrives while the app is in front and passes the phone check raises
     * the update broadcast; arrivals in the background send nothing.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());
        //只考虑前台状态的未读消息提醒
        if (isAppOnForeground(context) && validateUserPhone(message)) {
            Log.v(TAG, "Home页面显示小红点");
            // LocalBroadcastManager keeps this broadcast inside the app process, and the log line
            // ties it to the home page's unread dot.
            Intent intent = new Intent("com.lorlenor.o2o.android.xmdd.ACTION_MSG_UPDATE");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Returns true only if a running process named exactly as the package has
     * IMPORTANCE_FOREGROUND. A null process list yields false, and processes whose name adds a
     * suffix to the package name never match.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts a message with no "user_phone" extra, or any message while nobody is logged in;
     * otherwise accepts it only when the extra equals the logged-in phone exactly. For example, a
     * message for another number while a user is logged in returns false.
     */
    private boolean validateUserPhone(MiPushMessage message) {
        String biz_phone = message.getExtra().get("user_phone");
        //消息没有带手机号，忽略
        if (biz_phone == null) {
            return true;
        }
        //没有登录，忽略
        if (!XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
            return true;
        }
        return XMDDContext.getInstance().getmUserInfo().getmPhone().equals(biz_phone);
    }

    /**
     * Most branches treat result code 0 as success and store the first argument (both arguments
     * for accept-time) in the matching field; failures only log the SDK's reason.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists leave cmdArg1 and cmdArg2 null instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(TAG, "注册成功" + mRegId);
            } else {
                Log.d(TAG, "注册失败");
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.d(TAG, "设置别名成功" + mAlias);
            } else {
                Log.d(TAG, "设置别名失败：" + message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.d(TAG, "删除别名成功" + mAlias);
            } else {
                Log.d(TAG, "删除别名失败" + message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Log.d(TAG, "设置账号成功：" + mAccount);
            } else {
                Log.d(TAG, "设置账号失败：" + message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Log.d(TAG, "删除账号成功：" + mAccount);
            } else {
                Log.d(TAG, "删除账号失败：" + message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.d(TAG, "添加订阅成功：" + mTopic);
            } else {
                Log.d(TAG, "删除订阅失败：" + message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The topic field is not cleared here, so the log shows the last topic subscribed
                // on this instance.
                Log.d(TAG, "删除订阅成功：" + mTopic);
            } else {
                Log.d(TAG, "删除订阅失败：" + message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The two arguments are the start and end of the accepted time window, kept as
                // strings.
                this.mStartTime = cmdArg1;
                this.mEndTime = cmdArg2;
                Log.d(TAG, "设置免打扰时间：" + mStartTime + ":" + mEndTime);
            } else {
                Log.d(TAG, "设置免打扰时间失败：" + message.getReason());
            }
        } else {
            String log = message.getReason();
            Log.d(TAG, "其它命令：" + log);
        }
    }

    /**
     * Acts only on a successful "register" result. The new id goes to DeviceAdd when it differs
     * from the saved one, and to DeviceTokenUpdate whenever a user is logged in, so both calls can
     * run for one result.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(TAG, "注册成功" + mRegId);
                // Declared final because the DeviceAdd callback writes the id through it later.
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(XMDDApplication.getInstance());
                //如果原有的token没有变化，不需要重复注册
                //是否有历史保存
                final String tokenKey = "register_id";
                // Null on first install and after PacketAddedReceiver removes the key on upgrade,
                // and either case forces DeviceAdd.
                String oldToken = prefs.getString(tokenKey, null);
                //首次注册或token已变化
                if (oldToken == null || !mRegId.equals(oldToken)) {
                    // The token is saved only once DeviceAdd succeeds, so a later registration
                    // with the same id repeats DeviceAdd if this call failed.
                    //注册设备
                    HTTPServer.DeviceAdd(context,
                            mRegId, "2.1.0",
                            "Android " + android.os.Build.VERSION.RELEASE,
                            null, null,null,
                            new JsonSignRspHandler() {
                                @Override
                                public void onSignSuccess(int statusCode, Header[] headers,
                                                          BaseSignRsp respBody) {
                                    // The callback reads the mRegId field when it runs, so it
                                    // saves the id of the latest registration on this instance.
                                    super.onSignSuccess(statusCode, headers, respBody);
                                    if (respBody.isSuccess()) {
                                        prefs.edit().putString(tokenKey, mRegId).apply();
                                        Log.d(TAG, "DeviceAdd 注册成功");
                                    } else {
                                        Log.d(TAG, "DeviceAdd 注册失败");
                                    }
                                }
                            });

                }
                //已登录时更新token
                if (XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
                    // Runs whether or not the id changed and independently of DeviceAdd; its
                    // result is only logged, and nothing is saved.
                    HTTPServer.DeviceTokenUpdate(XMDDApplication.getInstance().getDeviceid(), mRegId, "2.1.0",
                            "Android " + android.os.Build.VERSION.RELEASE,
                            new JsonSignRspHandler() {
                                @Override
                                public void onSignSuccess(int statusCode, Header[] headers,
                                                          BaseSignRsp respBody) {
                                    super.onSignSuccess(statusCode, headers, respBody);
                                    if (respBody.isSuccess()) {
                                        Log.d(XMDDApplication.TAG, "DeviceTokenUpdate 注册成功");
                                    } else {
                                        Log.d(XMDDApplication.TAG, "DeviceTokenUpdate 注册失败");
                                    }
                                }
                            });
                }
            } else {
                Log.d(TAG, "注册失败");
            }
        } else {
            String log = message.getReason();
            Log.d(TAG, "其它命令：" + log);
        }
    }

}
