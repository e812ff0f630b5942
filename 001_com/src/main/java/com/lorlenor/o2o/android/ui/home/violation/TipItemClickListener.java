/*
 * Tip row inside the list that behaves exactly like a tip header, using the activity of the row's
 * holder.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.entity.ViolationMyTipEntity;

/**
 * 列表中的流程提示，与列表上方的相同
 */
class TipItemClickListener extends TipHeaderClickListener {

    TipItemClickListener(ViolationMyAgencyActivity.ViolationTipHolder holder, ViolationMyTipEntity tip) {
        super(holder.activity, tip);
    }
}
