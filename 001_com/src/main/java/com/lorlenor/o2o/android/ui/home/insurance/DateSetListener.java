/*
 * Routes one picked date to whichever insurance page opened the picker. The activity's runtime
 * class picks the page, and an int field on that page picks which of its two dates is set. Each
 * branch stores the year, the one-based month and the day, then writes the text to that date's
 * view; two pages also keep the text in a string field. An activity of any other class gets
 * nothing.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 选定的日期（yyyy-MM-dd）填入打开日期框的页面：填写资料页按 pickerTarget 填注册日期（0）或过户日期（1）；
 * 起保日期页按 dateType、预约与在线购买页按 pickerTarget 填商业险（0）或交强险（1）起保日期
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final Activity activity;

    DateSetListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Locale.US keeps the digits ASCII whatever the device locale; month index 0 with day 7
        // prints as 01 and 07 after the year.
        String date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        if (activity instanceof InsuranceWriteDataActivity) {
            InsuranceWriteDataActivity a = (InsuranceWriteDataActivity) activity;
            // Any pickerTarget other than 0, not only 1, falls through to the transfer date.
            if (a.pickerTarget == 0) {
                a.regYear = year;
                a.regMonth = monthOfYear + 1;
                a.regDay = dayOfMonth;
                // This page writes with setRealText on its own views, while the other pages use
                // setText.
                a.regTimeView.setRealText(date);
            } else {
                a.transferYear = year;
                a.transferMonth = monthOfYear + 1;
                a.transferDay = dayOfMonth;
                a.transferTimeView.setRealText(date);
            }
        } else if (activity instanceof InsuranceSelectDateActivity) {
            InsuranceSelectDateActivity a = (InsuranceSelectDateActivity) activity;
            // This page switches on dateType, not pickerTarget, and busDate and jqDate keep the
            // text alongside the numbers.
            if (a.dateType == 0) {
                a.busYear = year;
                a.busMonth = monthOfYear + 1;
                a.busDay = dayOfMonth;
                a.busDate = date;
                a.busStartDateEt.setText(date);
            } else {
                a.jqYear = year;
                a.jqMonth = monthOfYear + 1;
                a.jqDay = dayOfMonth;
                a.jqDate = date;
                a.jqStartDateEt.setText(date);
            }
        } else if (activity instanceof InsuranceAppointmentActivity) {
            InsuranceAppointmentActivity a = (InsuranceAppointmentActivity) activity;
            // Here the commercial date goes into pickYear, pickMonth and pickDay and lives only in
            // the view's text, with no string field.
            if (a.pickerTarget == 0) {
                a.pickYear = year;
                a.pickMonth = monthOfYear + 1;
                a.pickDay = dayOfMonth;
                a.busStartTimeEdit.setText(date);
            } else {
                a.jqYear = year;
                a.jqMonth = monthOfYear + 1;
                a.jqDay = dayOfMonth;
                a.jqStartTimeEdit.setText(date);
            }
        } else if (activity instanceof InsuranceOnLinePayActivity) {
            InsuranceOnLinePayActivity a = (InsuranceOnLinePayActivity) activity;
            if (a.pickerTarget == 0) {
                a.busYear = year;
                a.busMonth = monthOfYear + 1;
                a.busDay = dayOfMonth;
                // startDate and firstStartDate hold the commercial and compulsory date text for
                // this page.
                a.startDate = date;
                a.busStartTimeEt.setText(date);
            } else {
                a.jqYear = year;
                a.jqMonth = monthOfYear + 1;
                a.jqDay = dayOfMonth;
                a.firstStartDate = date;
                a.jqStartTimeEt.setText(date);
            }
        }
    }
}
