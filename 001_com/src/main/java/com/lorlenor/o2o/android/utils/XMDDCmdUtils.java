package com.lorlenor.o2o.android.utils;

import CyroroLog.Log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlenor.o2o.android.XMDDAppManager;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.XMDDHome;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderPayActivity;
import com.lorlenor.o2o.android.ui.user.UserInsOrderDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理用户请求命令或跳转到对应 Activity
 */
public class XMDDCmdUtils {
    private static final String TAG = XMDDCmdUtils.class.getSimpleName();
    public static final String XMDD_OVERRIDE_SCHEMA = "xmdd://";

    /**
     * address 可以是一个命令，或者 http 链接
     */
    public static void handleProtocol(Context context, String address) {
        Log.d(TAG, "handleProtocol " + address);
        Uri uri = Uri.parse(address);

        // Only absolute hierarchical URIs are handled; a relative path, or an opaque form such as
        // "scheme:text" with no slash after the colon, fails here and is only logged.
        if (uri != null && uri.isHierarchical() && uri.isAbsolute()) {
            // 分为2种类型，地址或者命令
            if (address.startsWith(XMDD_OVERRIDE_SCHEMA)) {
                Map<String, String> queryMaps = parseQuery(uri);
                if (queryMaps != null) {
                    // 有参数命令，进行处理
                    String t = queryMaps.get("t");
                    // A query with no "t" key, or with an empty "t=", is logged as carrying no
                    // command.
                    if (TextUtils.isEmpty(t)) {
                        Log.e(TAG, "未发现命令！" + address);
                    } else {
                        // A "t" value that matches none of the branches below is ignored silently.
                        if ("a".equals(t)) {
                            // 领取优惠券
                            if (context instanceof Activity
                                    && XMDDContext.getInstance().getmUserInfo()
                                    .ismIsLogin()) {
                                // Reached only with an Activity context and a logged-in user;
                                // every branch that opens a screen repeats this same guard.
                                UIHelper.showHomeGift((Activity) context);
                            }
                        } else if ("cp".equals(t)) {
                            if (context instanceof Activity
                                    && XMDDContext.getInstance().getmUserInfo()
                                    .ismIsLogin()) {
                                // The three coupon commands share one screen and differ only in
                                // the integer passed: "cp" passes 1, "icp" 2 and "ocp" 3.
                                UIHelper.showNewCouponActivity(
                                        (Activity) context, 1);
                            }

                        } else if ("icp".equals(t)) {
                            if (context instanceof Activity
                                    && XMDDContext.getInstance().getmUserInfo()
                                    .ismIsLogin()) {
                                UIHelper.showNewCouponActivity(
                                        (Activity) context, 2);
                            }

                        } else if ("ocp".equals(t)) {
                            if (context instanceof Activity
                                    && XMDDContext.getInstance().getmUserInfo()
                                    .ismIsLogin()) {
                                UIHelper.showNewCouponActivity(
                                        (Activity) context, 3);
                            }
                        } else if ("o".equals(t)) {
                            // 暂不处理
                        } else if ("ol".equals(t)) {
                            if (context instanceof Activity
                                    && XMDDContext.getInstance().getmUserInfo()
                                    .ismIsLogin()) {
                                UIHelper.showNewUserOrderActivity((Activity) context);
                            }
                        } else if ("cpk".equals(t)) {
                            // 我的优惠券
                            if (context instanceof Activity
                                    && XMDDContext.getInstance().getmUserInfo()
                                    .ismIsLogin()) {
                                UIHelper.showUserGift((Activity) context);
                            }
                        } else if ("fl".equals(t)) {
                            // 我的收藏
                            if (context instanceof Activity
                                    && XMDDContext.getInstance().getmUserInfo()
                                    .ismIsLogin()) {
                                UIHelper.showUserCollect((Activity) context);
                            }
                        } else if ("sd".equals(t)) {
                            // 暂不处理
                        } else if ("cl".equals(t)) {
                            // 我的车辆
                            if (context instanceof Activity
                                    && XMDDContext.getInstance().getmUserInfo()
                                    .ismIsLogin()) {
                                UIHelper.showNewCarActivity((Activity) context);
                            }
                        } else if ("ino".equals(t)) {
                            // 打开车险订单
                            long orderId;
                            try {
                                // Long.parseLong rejects a null value with NumberFormatException,
                                // which is how a missing id reaches the catch; "id=42" gives 42.
                                orderId = Long.parseLong(queryMaps.get("id"));
                            } catch (NumberFormatException e) {
                                Log.e(TAG, "订单 id 无效！" + address);
                                return;
                            }
                            // The id is parsed before this check, so a missing or non-numeric id
                            // is logged and the command is dropped.
                            if (context instanceof Activity
                                    && XMDDContext.getInstance().getmUserInfo()
                                    .ismIsLogin()) {
                                // Looks at the activity the app manager reports as current, so
                                // that a command arriving while an insurance order screen is open
                                // acts on that screen instead of always stacking a new one.
                                Activity tmpActivity = XMDDAppManager
                                        .getAppManager().currentActivity();
                                if (tmpActivity != null) {
                                    // On the pay screen, the screen is told to finish with true
                                    // and orderId is not used; no detail screen is opened.
                                    if (tmpActivity instanceof InsuranceOrderPayActivity) {
                                        ((InsuranceOrderPayActivity) tmpActivity)
                                                .returnPayStatusFinish(true);
                                    } else if (tmpActivity instanceof UserInsOrderDetailActivity) {
                                        long currentOrderId = ((UserInsOrderDetailActivity) tmpActivity)
                                                .getOrderID();
                                        // A different order opens a new detail screen; the same
                                        // order, for example both 42, reloads the open screen
                                        // through onPushResume.
                                        if (orderId != currentOrderId) {
                                            UIHelper.showUserInsOrderDetailActivity(
                                                    (Activity) context, null,
                                                    orderId, 0);
                                        } else {
                                            ((UserInsOrderDetailActivity) tmpActivity)
                                                    .onPushResume(orderId);
                                        }

                                    } else {
                                        // Any other current activity gets a fresh detail screen
                                        // opened from the given context.
                                        UIHelper.showUserInsOrderDetailActivity(
                                                (Activity) context, null,
                                                orderId, 0);
                                    }
                                } else {
                                    // No current activity is known, so the detail screen opens
                                    // from the given context.
                                    UIHelper.showUserInsOrderDetailActivity(
                                            (Activity) context, null, orderId,
                                            0);
                                }
                            }
                        }
                    }
                }

            } else if (address.startsWith("http")) {
                // 为网络地址，打开 Web Activity
                BaseX5WebActivity.start(context, address);
            } else {
                // 或者未知协议？打开 XMDDHome
                Intent intent = new Intent(context, XMDDHome.class);
                // CLEAR_TOP finishes the activities above an existing XMDDHome in the task, and
                // SINGLE_TOP lets that instance take the intent instead of being recreated, so the
                // home screen is reused rather than stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        } else {
            // The address itself is not part of this log, only the failure.
            Log.e(TAG, "uri 解析失败！");
        }
    }

    /**
     * Splits the encoded query on "&" and each part at its first "=", without URL-decoding keys or
     * values; "t=ino&id=42" gives {t=ino, id=42}.
     */
    private static Map<String, String> parseQuery(Uri uri) {
        Map<String, String> queryMap = null;
        if (uri != null) {
            String query = uri.getEncodedQuery();
            // Returns null, not an empty map, when the query is missing or empty, so callers must
            // check for null.
            if (!TextUtils.isEmpty(query)) {
                queryMap = new HashMap<>();
                String[] q = query.split("&");
                int pos;
                for (String p : q) {
                    pos = p.indexOf("=");
                    if (pos != -1) {
                        // Splitting at the first "=" keeps later ones in the value, so "k=a=b"
                        // maps k to "a=b"; a repeated key keeps its last value.
                        queryMap.put(p.substring(0, pos), p.substring(pos + 1));
                    } else {
                        // A part with no "=" is stored as a key with a null value, and an empty
                        // part from "&&" becomes an empty-string key.
                        queryMap.put(p, null);
                    }
                }
            }
        }
        return queryMap;
    }
}
