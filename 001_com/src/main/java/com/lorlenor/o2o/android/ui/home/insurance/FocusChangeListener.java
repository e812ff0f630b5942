/*
 * Trims leading and trailing whitespace from an EditText when it loses focus, so typing is never
 * disturbed while the field is focused.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框失去焦点时去掉首尾空白
 */
class FocusChangeListener implements View.OnFocusChangeListener {

    FocusChangeListener(Activity activity) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The cast requires this listener to be set only on EditText views; any other view
            // throws ClassCastException here.
            EditText edit = (EditText) v;
            String text = edit.getText().toString();
            // The text is only rewritten when trimming changes it, so an unchanged field keeps its
            // cursor and fires no text watchers.
            if (!text.equals(text.trim())) {
                edit.setText(text.trim());
            }
        }
    }
}
