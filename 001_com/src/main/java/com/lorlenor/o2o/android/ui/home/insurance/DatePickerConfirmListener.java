/*
 * Replays any click on the dialog as BUTTON_POSITIVE to the DatePickerDialog's own handler. The
 * dialog must be a DatePickerDialog, and the activity argument is not stored.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * 日期对话框的“确定”：交给对话框本身的确定处理，由它把选定的日期交给 DateSetListener
 */
class DatePickerConfirmListener implements DialogInterface.OnClickListener {

    DatePickerConfirmListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((DatePickerDialog) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
