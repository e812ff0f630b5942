/*
 * Tap handler for the engine number field that sends the app's own letter and digit keyboard to
 * that field instead of the system keyboard.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;
import android.widget.EditText;

import com.lorlenor.o2o.android.ui.widget.XEditText;

/**
 * 点发动机号输入框：字母数字键盘输入到该框
 */
class EngineEditClickListener implements XEditText.EditClickListener {

    final ViolationCarFragment.QueryHeaderViewHolder holder;

    EngineEditClickListener(ViolationCarFragment.QueryHeaderViewHolder holder) {
        this.holder = holder;
    }

    /**
     * onEditClick routes keyboard input to whatever field this returns.
     */
    EditText field() {
        return holder.engineEdt;
    }

    @Override
    public void onEditClick(View view) {
        ViolationCarFragment fragment = holder.fragment();
        // The target field is set before the custom keyboard opens, so the first key pressed
        // already goes to this field.
        fragment.activity.inputField = field();
        fragment.host.hideInputKeyboard();
        fragment.activity.showKeyboard();
    }
}
