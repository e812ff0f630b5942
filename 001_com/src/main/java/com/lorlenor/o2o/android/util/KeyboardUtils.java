/*
 * Helpers that edit an EditText's text at its selection, for key presses from an on-screen pad,
 * and that show or hide the system soft input. Each of insert and delete orders the two selection
 * ends before using them.
 */
package com.lorlenor.o2o.android.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Helpers for fields typed with the app's own keyboard instead of the system soft input.
 */
public class KeyboardUtils {

    /**
     * With no focused view, the decor view's window token is used, so the keyboard can still be
     * hidden.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Puts the text at the cursor, in place of any selected text.
     */
    public static void insert(String text, EditText editText) {
        Editable editable = editText.getText();
        // Selection ends may be reversed (a backward selection) or -1; min/max orders them and
        // max(0, …) clamps -1. E.g. start 5, end 2 replaces 2..5.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editable.replace(start, end, text);
    }

    /**
     * Deletes the selected text, or else the character before the cursor.
     */
    public static void delete(EditText editText) {
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        // When nothing is selected and the cursor is at 0, nothing is deleted.
        if (start != end) {
            editable.delete(start, end);
        } else if (start > 0) {
            // Cursor at 3 removes the character in 2..3.
            editable.delete(start - 1, start);
        }
    }

    public static void clear(EditText editText) {
        editText.setText("");
    }

    /**
     * Focus comes first so that the input method targets this field.
     */
    public static void showSoftInput(EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
    }

    public static void hideSoftInput(EditText editText) {
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
