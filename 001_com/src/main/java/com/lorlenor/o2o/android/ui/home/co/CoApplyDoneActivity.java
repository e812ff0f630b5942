/*
 * Shows the result screen after an application succeeds: the licence number and date passed in, a
 * delayed success animation, and a call button. Values come from saved state when it exists and
 * otherwise from the intent extras. They are written back on save, so a recreated screen shows the
 * same values.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.CircleDoneSuccessView;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;
import com.umeng.analytics.MobclickAgent;

public class CoApplyDoneActivity extends BaseActivity implements View.OnClickListener {

    private String licenceNumber;
    private String date;

    CircleDoneSuccessView successView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readArguments can finish the activity, so the layout is built only if it has not done
        // so.
        readArguments(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_co_apply_done);
            setupTitleBar();
            setupViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones readArguments reads, so a recreated activity restores its
        // values from here instead of from the intent.
        outState.putString("licence_number", licenceNumber);
        outState.putString("date", date);
    }

    private void readArguments(Bundle savedInstanceState) {
        Bundle extraBundle = savedInstanceState;
        if (extraBundle == null) {
            extraBundle = getIntent().getExtras();
        }
        if (extraBundle != null) {
            // A missing key becomes an empty string rather than null.
            licenceNumber = extraBundle.getString("licence_number", "");
            date = extraBundle.getString("date", "");
        } else {
            // With neither saved state nor extras there is nothing to show, so the screen shows a
            // toast and finishes.
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void setupTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("申请成功");

        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
    }

    private void setupViews() {
        successView = (CircleDoneSuccessView) findViewById(R.id.apply_done_success);

        TextView serviceNameText = (TextView) findViewById(R.id.co_service_name_tv);
        serviceNameText.setCompoundDrawablesWithIntrinsicBounds(new IconDrawable(this, IconFontCatalog.IconFont.xmd_co)
                .color(ContextCompat.getColor(this, R.color.colorPrimary)).sizeDp(38), null, null, null);

        TextView carNumberTv = (TextView) findViewById(R.id.co_car_name_tv);
        TextView dateText = (TextView) findViewById(R.id.co_date_tv);
        carNumberTv.setText(licenceNumber);
        dateText.setText(date);

        // The success animation starts 400 ms after setup, through a task that holds this
        // activity.
        successView.postDelayed(new SuccessAnimationTask(this), 400);

        findViewById(R.id.co_call_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the call button registers this listener, so every click logs the event and then
        // opens the call dialog.
        MobclickAgent.onEvent(this, "rp803-1");
        Navigator.showCallDialog(this, "客服电话", "4000-000-000");
    }
}
