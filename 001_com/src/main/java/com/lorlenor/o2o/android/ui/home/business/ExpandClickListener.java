/*
 * Toggles the service adapter's collapsed state and relabels the tips text to match.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.view.View;

/**
 * 展开或收起其余的保养服务
 */
class ExpandClickListener implements View.OnClickListener {

    private final BusinessServicesFragment fragment;

    ExpandClickListener(BusinessServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adapter.toggleCollapsed();
        // When collapsed, the label counts getServiceCount() minus 2: with 5 services it reads
        // 您还有3种选择. When expanded it reads 收起.
        fragment.expandTips.setText(fragment.adapter.isCollapsed()
                ? "您还有" + (fragment.adapter.getServiceCount() - 2) + "种选择" : "收起");
    }
}
