/*
 * Back button on the write-data page: it calls onBackPressed, so it behaves like the system Back
 * key, including any override the page has there.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;

/**
 * 填写资料页的返回键，等同系统返回（先收起键盘）
 */
class WriteDataBackListener implements View.OnClickListener {

    private final InsuranceWriteDataActivity activity;

    WriteDataBackListener(InsuranceWriteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
