/*
 * Casts the clicked dialog, so it must be a DatePickerDialog, and replays the click as
 * BUTTON_POSITIVE whichever button was pressed.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * 日期对话框的“确定”：交给对话框本身的确定处理，由它把选定的日期交给 DateSetListener
 */
class DatePickerOkListener implements DialogInterface.OnClickListener {

    DatePickerOkListener(CoConfirmActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((DatePickerDialog) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
