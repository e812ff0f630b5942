/*
 * Asks the records screen to confirm cancelling this row's application by its apply id; the
 * clicked view's context must be a RescueHistoryActivity, or the cast fails.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

import com.lorlenor.o2o.android.entity.RescueHistoryEntity;

/**
 * 协办记录的“取消”：确认后取消这条协办（行在记录页里，其 context 即记录页）
 */
class CancelApplyListener implements View.OnClickListener {

    private final RescueHistoryEntity item;

    CancelApplyListener(View.OnClickListener adapter, RescueHistoryEntity item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((RescueHistoryActivity) v.getContext()).confirmCancel(item.getApplyid());
    }
}
