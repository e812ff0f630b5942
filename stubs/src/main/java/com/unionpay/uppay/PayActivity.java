// Stand-in for the UnionPay payment plugin (not served): the payment screen. Nothing is paid: the
// user cancels, so it answers "pay_result" = "cancel" and closes. Only code in tests may set paid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    /** For tests only: true makes every payment answer "success". */
    public static boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("pay_result", paid ? "success" : "cancel"));
        finish();
    }
}
