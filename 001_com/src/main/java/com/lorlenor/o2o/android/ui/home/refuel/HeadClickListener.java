/*
 * Click handler for the summary header on the records screen; its onClick performs no action.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.view.View;

/**
 * 点击合计栏：本程序中没有可打开的页面，点击不做事
 */
class HeadClickListener implements View.OnClickListener {

    HeadClickListener(RefuelRecordActivity target) {
    }

    @Override
    public void onClick(View v) {
    }
}
