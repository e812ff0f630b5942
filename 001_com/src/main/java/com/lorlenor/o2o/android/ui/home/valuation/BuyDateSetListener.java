/*
 * Stores the date chosen in the purchase-date picker on the valuation fragment, then asks the
 * fragment to refresh the displayed text.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 选定购车时间：记下并显示（月份从 0 起，记下时加 1）
 */
class BuyDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final ValuationCarFragment fragment;

    BuyDateSetListener(ValuationCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        fragment.buyYear = year;
        // DatePicker months run from 0 to 11, so March arrives as 2 and is stored as 3.
        fragment.buyMonth = monthOfYear + 1;
        fragment.buyDay = dayOfMonth;
        fragment.updateBuyTimeText();
    }
}
