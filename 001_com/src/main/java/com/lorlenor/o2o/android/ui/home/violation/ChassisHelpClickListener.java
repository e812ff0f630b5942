/*
 * Inherits EngineHelpClickListener's behavior unchanged, built from the same header holder.
 */
package com.lorlenor.o2o.android.ui.home.violation;

/**
 * 车架号在哪里：行驶证示意图
 */
class ChassisHelpClickListener extends EngineHelpClickListener {

    ChassisHelpClickListener(ViolationCarFragment.QueryHeaderViewHolder holder) {
        super(holder);
    }
}
