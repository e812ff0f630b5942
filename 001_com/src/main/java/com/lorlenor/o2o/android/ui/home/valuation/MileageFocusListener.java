/*
 * Records a Umeng MobclickAgent event, using the fragment's activity as context, each time the
 * mileage input gains focus. Losing focus records nothing.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 行驶里程输入框得到焦点时记一次统计
 */
class MileageFocusListener implements View.OnFocusChangeListener {

    private final ValuationCarFragment fragment;

    MileageFocusListener(ValuationCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MobclickAgent.onEvent(fragment.getActivity(), "rp601-6");
        }
    }
}
