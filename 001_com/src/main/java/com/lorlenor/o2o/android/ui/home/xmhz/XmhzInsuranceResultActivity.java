/*
 * Shows the outcome of a premium estimate: a parcelled response read from the intent or from saved
 * state under "car_info", displayed in text views under a title bar, with a join button. When the
 * response is missing, the activity shows a toast and finishes, and onCreate then skips building
 * the screen.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.widget.TextView;

import com.lorlenor.o2o.android.httprsp.CooperationPremiumCalculateRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.xmdd.R;

public class XmhzInsuranceResultActivity extends BaseActivity {

    private CooperationPremiumCalculateRsp result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResult(savedInstanceState);
        // Skips the layout once loadResult has finished the activity, so fillResultViews never
        // reads a null result.
        if (!isFinishing()) {
            setContentView(R.layout.activity_xmhz_insurance_result);
            initTitleBar();
            fillResultViews();
        }
    }

    private void loadResult(Bundle savedInstanceState) {
        // A saved state takes precedence over the launching intent.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            result = extras.getParcelable("car_info");
        }
        // Covers both a missing bundle and a bundle without the "car_info" parcel.
        if (result == null) {
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written back under the same key so that a recreated activity passes through loadResult
        // again.
        outState.putParcelable("car_info", result);
    }

    private void initTitleBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("试算结果");

        findViewById(R.id.top_back).setOnClickListener(new ResultTopBackListener(this));
    }

    private void fillResultViews() {
        ((TextView) findViewById(R.id.xmhz_insurance_code)).setText(result.getFrameno());
        ((TextView) findViewById(R.id.xmhz_insurance_brand)).setText(result.getBrandname());
        ((TextView) findViewById(R.id.xmhz_insurance_price)).setText(result.getPremiumprice());
        ((TextView) findViewById(R.id.xmhz_insurance_price_1)).setText(result.getSharemoney());
        ((TextView) findViewById(R.id.xmhz_insurance_price_2)).setText(result.getServicefee());
        ((TextView) findViewById(R.id.xmhz_insurance_note)).setText(result.getNote());
        findViewById(R.id.xmhz_insurance_join).setOnClickListener(new JoinClickListener(this));
    }
}
