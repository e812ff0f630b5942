/*
 * Scroll direction reported when a touch is released: stopped, up or down.
 */
package com.lorlenor.o2o.android.ui.widget.observablescrollview;

public enum ScrollState {
    STOP, UP, DOWN
}
