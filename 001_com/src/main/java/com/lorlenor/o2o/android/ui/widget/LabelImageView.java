/*
 * A centred text view whose two setters pass the text and the colour straight to TextView.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A label: its text on a coloured background.
 */
public class LabelImageView extends TextView {

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centring keeps the text in the middle of the coloured area.
        setGravity(Gravity.CENTER);
    }

    public void setLabelText(String text) {
        setText(text);
    }

    public void setLabelBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
