// Stand-in for the UnionPay payment plugin (not served): starts the payment screen, which answers the
// calling activity with requestCode 10 and the extra "pay_result" ("success" / "fail" / "cancel").
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity), 10);
    }
}
