package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 选定的日期按 pickerTarget 填入注册日期（0）或过户日期（1），格式 yyyy-MM-dd
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final InsuranceWriteDataActivity activity;

    DateSetListener(InsuranceWriteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        if (activity.pickerTarget == 0) {
            activity.regYear = year;
            activity.regMonth = monthOfYear + 1;
            activity.regDay = dayOfMonth;
            activity.regTimeView.setRealText(date);
        } else {
            activity.transferYear = year;
            activity.transferMonth = monthOfYear + 1;
            activity.transferDay = dayOfMonth;
            activity.transferTimeView.setRealText(date);
        }
    }
}
