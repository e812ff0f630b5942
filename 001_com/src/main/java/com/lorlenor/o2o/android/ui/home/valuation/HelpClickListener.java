/*
 * Opens the help web page from the trade page's title bar by passing the XMDD_HELP URL key to
 * UIHelper.showWebActivity.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.KeyHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 标题栏“使用帮助”：打开使用帮助网页
 */
class HelpClickListener implements View.OnClickListener {

    private final ValuationTradeActivity activity;

    HelpClickListener(ValuationTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.showWebActivity(activity, KeyHelper.URLKey.XMDD_HELP);
    }
}
