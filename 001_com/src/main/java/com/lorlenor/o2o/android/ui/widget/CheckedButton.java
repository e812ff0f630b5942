package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button with a checked state. The state is only changed by setChecked, not by clicks, and it is
 * added to the drawable state, so state_checked selectors for background and text colour apply.
 */
public class CheckedButton extends Button {

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private boolean checked = false;

    public CheckedButton(Context context) {
        super(context);
    }

    public CheckedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
