/*
 * Builds the picked date as year.MM.dd text and stores it on CoConfirmActivity only when
 * isDateValid accepts it.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorlenor.o2o.android.util.StringUtils;

/**
 * 选定的预约日期：在 3 到 29 天之后时记下并显示（yyyy.MM.dd），否则由 isDateValid 提示
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final CoConfirmActivity activity;

    DateSetListener(CoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1: index 0 becomes month 1 before padZero.
        String date = year + "." + StringUtils.padZero(monthOfYear + 1) + "." + StringUtils.padZero(dayOfMonth);
        // A rejected date leaves year, month, day and the label unchanged.
        if (activity.isDateValid(date)) {
            activity.year = year;
            activity.month = monthOfYear + 1;
            activity.day = dayOfMonth;
            activity.dateText.setText(date);
        }
    }
}
