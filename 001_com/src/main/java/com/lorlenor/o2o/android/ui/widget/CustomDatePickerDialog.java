package com.lorlenor.o2o.android.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog of the forms. Callers replace its confirm button with their own listener and
 * clear the title on API 21+.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * monthOfYear is 0-based, as in DatePickerDialog.
     */
    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}
