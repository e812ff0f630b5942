/*
 * A plain DatePickerDialog; all of its behaviour comes from the platform class.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the insurance dates.
 */
public class InsDatePickerDialog extends DatePickerDialog {

    /**
     * month is 0-based, as DatePickerDialog expects.
     */
    public InsDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
