/*
 * Confirms that a valuation was submitted and offers sharing. Both the back arrow and the system
 * back key call backToHome, which pops the activity stack to ValuationHomeActivity instead of
 * returning to the previous screen.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * 估值提交成功
 */
public class ValuationSuccessActivity extends BaseShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuation_success);
        initTopBar();
        initViews();
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("提交成功");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });
    }

    final void backToHome() {
        // Returns to the valuation home screen by popping every activity above it, so the screens
        // that led here are closed too.
        ActivityStack.getInstance().popTo(ValuationHomeActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action so the user does not land back on the submission
        // screens.
        backToHome();
    }

    private void initViews() {
        findViewById(R.id.valuation_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button opens the platform picker, which shares type 8.
                showSharePopupWidow();
            }
        });
    }

    @Override
    public void onShareItemClicked(View v, int sharePlatform) {
        shareWithDefaults(8, sharePlatform);
    }
}
