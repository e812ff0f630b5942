/*
 * Positive-button handler for the purchase-date dialog. It passes the click on to the
 * DatePickerDialog's own onClick as BUTTON_POSITIVE, which makes the dialog report the chosen date
 * to its date-set listener.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * 购车时间对话框的“确定”：交给对话框本身的确定处理，由它把选定的日期交给 BuyDateSetListener
 */
class DatePickerOkListener implements DialogInterface.OnClickListener {

    DatePickerOkListener(ValuationCarFragment fragment) {
    }

    /**
     * The dialog must be a DatePickerDialog, or the cast throws.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((DatePickerDialog) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
