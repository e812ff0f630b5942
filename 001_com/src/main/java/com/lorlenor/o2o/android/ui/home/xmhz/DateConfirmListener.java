/*
 * Handles the date picker dialog's confirm button: it reads the picked day, checks it against the
 * from and to bounds and, if inside, hands it to a new DateSetListener as if the picker had set
 * it.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.lorlenor.o2o.android.util.StringUtils;

import java.util.Calendar;

/**
 * The picker's "确定": the date picked is set when it lies between the two bounds
 * ("yyyy.MM.dd HH:mm:ss"), otherwise the activity tells the user.
 */
class DateConfirmListener implements DialogInterface.OnClickListener {
    private final XmhzPerfectInfoActivity activity;
    private final String from;
    private final String to;

    DateConfirmListener(XmhzPerfectInfoActivity activity, String from, String to) {
        this.activity = activity;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast assumes this listener is attached to a DatePickerDialog.
        DatePicker picker = ((DatePickerDialog) dialog).getDatePicker();
        Calendar picked = Calendar.getInstance();
        // The time is fixed at 12:00:00, so the compared instant is noon of the picked day rather
        // than the current time of day.
        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 12, 0, 0);
        // Both bounds are parsed on each click; a date outside them sets nothing here.
        if (activity.isDateInRange(StringUtils.parseDate(from), StringUtils.parseDate(to), picked.getTime())) {
            new DateSetListener(activity).onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
    }
}
