/*
 * Lays out a minus button, the amount and a plus button, and routes both buttons to onClick, which
 * picks the next amount according to the current mode. setValue is the one place that shows the
 * amount and reports onValueChanged; onClick then also reports which button was tapped. setValues,
 * setIsAutoAdd and the limits set the mode and the range before any tap can do anything.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Top-up amount: "-", the amount, "+". In auto-add mode a tap steps the amount by 100 between the
 * minimum and the maximum; otherwise it steps through the fixed amounts given to setValues. A tap
 * that would leave the range keeps the amount; getPreValue tells the amount the tap asked for.
 */
public class RefuelNumberPicker extends LinearLayout implements View.OnClickListener {

    public interface OnValueChangedListener {
        void onValueChanged(RefuelNumberPicker picker, int oldVal, int newVal);

        void onMinusClick(RefuelNumberPicker picker, int oldVal);

        void onPlusClick(RefuelNumberPicker picker, int oldVal);
    }

    private static final int STEP = 100;

    private final Button minusButton;
    private final Button plusButton;
    private final TextView valueText;
    private OnValueChangedListener listener;

    private boolean autoAdd = true;
    /**
     * Starts empty, so fixed-amount mode ignores taps until setValues is called.
     */
    private int[] values = new int[0];
    /**
     * Index into values of the amount shown in fixed-amount mode.
     */
    private int position = 0;
    private int value;
    private int oldValue;
    private int preValue;
    /**
     * Both limits start at 0, so in auto-add mode no tap changes the amount until they are set.
     */
    private int minValue;
    private int maxValue;

    public RefuelNumberPicker(Context context) {
        this(context, null);
    }

    public RefuelNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusButton = new Button(context);
        minusButton.setText("-");
        minusButton.setOnClickListener(this);
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        plusButton = new Button(context);
        plusButton.setText("+");
        plusButton.setOnClickListener(this);
        addView(minusButton);
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(plusButton);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int old = value;
        boolean minus = v == minusButton;
        if (autoAdd) {
            preValue = minus ? value - STEP : value + STEP;
            // From 300 with limits 100 to 500, minus asks for 200 and takes it; from 500, plus
            // asks for 600, which is kept only in preValue.
            if (preValue >= minValue && preValue <= maxValue) {
                setValue(preValue);
            }
        } else if (values.length > 0) {
            // Moves one place along values. Past either end, the place and the amount stay, and
            // preValue gets the amount a 100 step would have asked for.
            int next = minus ? position - 1 : position + 1;
            if (next >= 0 && next < values.length) {
                preValue = values[next];
                position = next;
                setValue(values[next]);
            } else {
                preValue = minus ? value - STEP : value + STEP;
            }
        }
        // This runs after setValue, so the listener hears onValueChanged before the click, and it
        // hears the click even when the amount stayed.
        if (listener != null) {
            if (minus) {
                listener.onMinusClick(this, old);
            } else {
                listener.onPlusClick(this, old);
            }
        }
    }

    /** Shows the amount and tells the listener. */
    public void setValue(int value) {
        // Reports a change even when the amount is the same as before.
        int old = this.value;
        this.value = value;
        valueText.setText(String.valueOf(value));
        if (listener != null) {
            listener.onValueChanged(this, old, value);
        }
    }

    public int getValue() {
        return value;
    }

    /** The fixed amount at the chosen place of setValues. */
    public int getValueOfPosition() {
        // With no fixed amounts, this returns the shown amount.
        return values.length == 0 ? value : values[position];
    }

    public void setValues(int[] values) {
        this.values = values;
        // Keeps the place inside the new array, e.g. place 4 with three amounts becomes 2, and an
        // empty array gives 0; the shown amount is not updated.
        position = Math.min(position, Math.max(values.length - 1, 0));
    }

    public boolean isAutoAdd() {
        return autoAdd;
    }

    public void setIsAutoAdd(boolean autoAdd) {
        this.autoAdd = autoAdd;
    }

    /** The free amount kept while fixed amounts are shown. */
    public int getOldValue() {
        return oldValue;
    }

    public void setOldValue(int oldValue) {
        this.oldValue = oldValue;
    }

    public int getPreValue() {
        return preValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
