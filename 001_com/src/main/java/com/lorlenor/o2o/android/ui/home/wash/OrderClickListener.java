/*
 * Book button of a service row: the row index is stored in the view's tag, and the hosting
 * activity's selectService is called with it.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

/**
 * 服务行的预约键：按键上记下的行号预约该服务
 */
class OrderClickListener implements View.OnClickListener {

    private final BusinessDetailsActivity.ServiceAdapter adapter;

    OrderClickListener(BusinessDetailsActivity.ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // An index past the adapter's count is ignored, e.g. a tag of 5 when only 4 rows remain.
        if (adapter.getCount() > (Integer) v.getTag()) {
            ((BusinessDetailsActivity) v.getContext()).selectService((Integer) v.getTag());
        }
    }
}
