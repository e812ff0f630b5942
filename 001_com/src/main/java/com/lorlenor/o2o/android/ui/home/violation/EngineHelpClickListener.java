/*
 * Help link next to the engine number field that opens the same licence diagram dialog used for
 * the frame number.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

/**
 * 发动机号在哪里：行驶证示意图（车架号的同一张）
 */
class EngineHelpClickListener implements View.OnClickListener {

    private final ViolationCarFragment.QueryHeaderViewHolder holder;

    EngineHelpClickListener(ViolationCarFragment.QueryHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.showHelpDialog();
    }
}
