package com.lorlenor.o2o.android.ui.home.violation;

/**
 * What a car's violation page asks of the screen that holds it: the field the plate keyboard types
 * into, and a new query of the pages whose city lookup failed.
 */
interface ViolationCallback {

    void refreshEmptyViolations();

    void showInputKeyboard();

    void clearInputFocus();

    void setPlateText(String plate);

    void hideInputKeyboard();
}
