package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * EditText that reports a tap on itself to an edit-click listener (XEditText), so a screen can
 * open its own keyboard.
 */
public class SafeEditText extends XEditText {

    public SafeEditText(Context context) {
        super(context);
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
