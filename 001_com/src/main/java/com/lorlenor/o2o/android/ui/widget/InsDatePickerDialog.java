package com.lorlenor.o2o.android.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the insurance dates, in the app's orange alert theme.
 */
public class InsDatePickerDialog extends DatePickerDialog {

    public InsDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, com.lorlenor.o2o.android.xmdd.R.style.XMDD_AlertDialog_Theme_Orange, listener, year, month,
                dayOfMonth);
    }
}
