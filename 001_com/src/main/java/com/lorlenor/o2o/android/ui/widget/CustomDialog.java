package com.lorlenor.o2o.android.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given theme that shows the view its caller sets.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
