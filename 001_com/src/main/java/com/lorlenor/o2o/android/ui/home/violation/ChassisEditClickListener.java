/*
 * Overrides field() from EngineEditClickListener to return the holder's chassis-number input in
 * place of the engine-number one.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.widget.EditText;

/**
 * 点车架号输入框：字母数字键盘输入到该框
 */
class ChassisEditClickListener extends EngineEditClickListener {

    ChassisEditClickListener(ViolationCarFragment.QueryHeaderViewHolder holder) {
        super(holder);
    }

    @Override
    EditText field() {
        return holder.chassisEdt;
    }
}
