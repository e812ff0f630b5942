/*
 * Shows the "申请成功" (application succeeded) confirmation screen. Its only content button records
 * tracking event "2", opens the user's violation-agent list, and closes this screen, while the
 * back arrow is handled separately by SuccessBackClickListener.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.xmdd.R;

public class ViolationAgentSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_success);
        initTopBar();
        initViews();
    }

    private void initTopBar() {
        findViewById(R.id.top_back).setOnClickListener(new SuccessBackClickListener(this));
        TextView hdtitle = (TextView) findViewById(R.id.top_title);
        hdtitle.setText("申请成功");
    }

    private void initViews() {
        findViewById(R.id.check_agent).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click handled here comes from check_agent, the only view registered, so there is
        // no id check.
        EventTracker.trackViolationAgentSuccess(this, "2");
        Navigator.toMyViolationAgents(this);
        // Finishing after navigating means pressing back from the agent list does not return to
        // this confirmation.
        finish();
    }
}
