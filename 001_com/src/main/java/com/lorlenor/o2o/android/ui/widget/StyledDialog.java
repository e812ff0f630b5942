package com.lorlenor.o2o.android.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog drawn with the given theme; its content is set by the caller.
 */
public class StyledDialog extends Dialog {

    public StyledDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
