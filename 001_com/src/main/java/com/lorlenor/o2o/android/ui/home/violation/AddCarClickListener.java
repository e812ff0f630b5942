/*
 * Opens the add-car screen from the violation fragment's host activity with request code 1000,
 * passing false and null for the remaining arguments as they stand.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 添加爱车：打开添加车辆页，添加后（"data" 为 true）违章页按请求码 1000 重新载入车辆
 */
class AddCarClickListener implements View.OnClickListener {

    private final ViolationCarAddFragment fragment;

    AddCarClickListener(ViolationCarAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UIHelper.showNewCarAddOrEditActivity(fragment.getActivity(), 1000, false, null);
    }
}
