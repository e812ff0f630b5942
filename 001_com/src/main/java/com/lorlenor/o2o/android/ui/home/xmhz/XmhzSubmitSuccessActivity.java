/*
 * Success screen after a claim submit: it reads premium info and a group entity from the intent or
 * saved state, fills XmhzInterestView with three lists, and routes back navigation. onBackPressed
 * picks a target from what ActivityStack holds: the tab group screen, the claim home with a
 * refresh broadcast, or the app home followed by the claim home.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDHome;
import com.lorlenor.o2o.android.httprsp.CooperationPremiumBaseInfoGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.xmdd.R;

public class XmhzSubmitSuccessActivity extends BaseActivity {

    public static final String EXTRA_RESULT = XmhzSubmitSuccessActivity.class.getSimpleName();

    /**
     * Must be present, because initInterestView reads its three lists without a null check.
     */
    private CooperationPremiumBaseInfoGetRsp premiumInfo;

    /**
     * Read only by onBackPressed, to reopen the tab group screen.
     */
    private GroupEntityParcelable groupEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras(savedInstanceState);
        if (!isFinishing()) {
            getWindow().setBackgroundDrawableResource(R.color.white);
            setContentView(R.layout.activity_xmhz_submit_success);
            initTopBar();
            initInterestView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both overloads save premiumInfo under the same key that readExtras reads.
        outState.putParcelable(EXTRA_RESULT, premiumInfo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable(EXTRA_RESULT, premiumInfo);
    }

    @Override
    public void onBackPressed() {
        // Checked in order, so the tab group screen wins over the claim home, which wins over the
        // app home.
        if (ActivityStack.getInstance().hasActivity(XmhzTabGroupActivity.class)) {
            XmhzTabGroupActivity.start(this, groupEntity);
        } else if (ActivityStack.getInstance().hasActivity(XmhzHomeActivity.class)) {
            ActivityStack.getInstance().popTo(XmhzHomeActivity.class);
            // Sent after popping back to the claim home, so that screen can refresh its groups.
            LocalBroadcastManager.getInstance(XMDDApplication.getInstance())
                    .sendBroadcast(new Intent("action_group_update"));
        } else {
            ActivityStack.getInstance().popTo(XMDDHome.class);
            Navigator.startXmhzHome(this);
        }
    }

    private void readExtras(Bundle savedInstanceState) {
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            groupEntity = extras.getParcelable(GroupEntityParcelable.TAG);
            premiumInfo = extras.getParcelable(EXTRA_RESULT);
        } else {
            ToastUtils.show(getString(R.string.get_extra_fail));
            finish();
        }
    }

    private void initTopBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("");

        View topBack = findViewById(R.id.top_back);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initInterestView() {
        XmhzInterestView interestView = (XmhzInterestView) findViewById(R.id.interest_view);
        // Tapping the interest view also leaves through onBackPressed.
        interestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        interestView.setInterests(premiumInfo.getInsurancelist(), premiumInfo.getCouponlist(), premiumInfo.getActivitylist());
    }
}
