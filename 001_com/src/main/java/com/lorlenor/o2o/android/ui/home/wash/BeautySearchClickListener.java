/*
 * Opens the shop search screen from the beauty screen, with nothing but the activity as context.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 美容页的搜索键：商户搜索
 */
class BeautySearchClickListener implements View.OnClickListener {

    private final BeautyActivity activity;

    BeautySearchClickListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No query is passed, so the search screen opens without a preset term.
        UIHelper.showBusinessSearch(activity);
    }
}
