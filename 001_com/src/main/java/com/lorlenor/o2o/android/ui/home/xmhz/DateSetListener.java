/*
 * Turns the date picked in a DatePickerDialog into a dotted year, month and day string, stores it
 * on XmhzPerfectInfoActivity and shows it in that activity's date field.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorlenor.o2o.android.util.StringUtils;

/**
 * The date set becomes the commercial insurance end date (yyyy.MM.dd).
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private final XmhzPerfectInfoActivity activity;

    DateSetListener(XmhzPerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months count from 0, so 1 is added before padding.
        activity.insEndDate = year + "." + StringUtils.padZero(month + 1) + "." + StringUtils.padZero(dayOfMonth);
        activity.insDateEdit.setRealText(activity.insEndDate);
    }
}
